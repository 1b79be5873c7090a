/*
 * Connects each view field of SelectRoomsActivity to its layout view by id and clears those fields
 * again on unbind. The single-argument constructor searches the activity's window decor view, so
 * it needs setContentView to have run first. The two-argument form searches a given root view.
 * findRequiredViewAsType fails when a view is missing or has another type, and its description
 * string names the field in that message. unbind may run only once per binding.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class SelectRoomsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SelectRoomsActivity target;

  @UiThread
  public SelectRoomsActivity_ViewBinding(SelectRoomsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRoomsActivity_ViewBinding(SelectRoomsActivity target, View source) {
    this.target = target;

    target.adult_number = Utils.findRequiredViewAsType(source, R.id.adult_number, "field 'adult_number'", TextView.class);
    target.child_number = Utils.findRequiredViewAsType(source, R.id.child_number, "field 'child_number'", TextView.class);
    target.done_cal = Utils.findRequiredViewAsType(source, R.id.done_cal, "field 'done_cal'", TextView.class);
    target.check_in_date = Utils.findRequiredViewAsType(source, R.id.check_in_date, "field 'check_in_date'", TextView.class);
    target.check_out_date = Utils.findRequiredViewAsType(source, R.id.check_out_date, "field 'check_out_date'", TextView.class);
    // This field gets the CalendarView whose date listener and minimum date the activity sets.
    target.calander_view = Utils.findRequiredViewAsType(source, R.id.calander_view, "field 'calander_view'", CalendarView.class);
    target.cal_l1 = Utils.findRequiredViewAsType(source, R.id.cal_l1, "field 'cal_l1'", LinearLayout.class);
    target.l1_checkin = Utils.findRequiredViewAsType(source, R.id.l1_checkin, "field 'l1_checkin'", LinearLayout.class);
    target.l1_check_out = Utils.findRequiredViewAsType(source, R.id.l1_check_out, "field 'l1_check_out'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The field name addRoom differs from the id add_room, so the description string names the
    // field, not the id.
    target.addRoom = Utils.findRequiredViewAsType(source, R.id.add_room, "field 'addRoom'", TextView.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", TextView.class);
    target.room_number = Utils.findRequiredViewAsType(source, R.id.room_number, "field 'room_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRoomsActivity target = this.target;
    // A second unbind on the same binding throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // activity.
    this.target = null;

    target.adult_number = null;
    target.child_number = null;
    target.done_cal = null;
    target.check_in_date = null;
    target.check_out_date = null;
    target.calander_view = null;
    target.cal_l1 = null;
    target.l1_checkin = null;
    target.l1_check_out = null;
    target.recycler_view = null;
    target.addRoom = null;
    target.apply = null;
    target.room_number = null;
  }
}
