/*
 * Binds the eight views of one room row to fields of an AddRoomAdapter view holder: the room
 * label, the adult and child counts with their minus and plus buttons, and the delete button.
 * unbind clears the same fields again.
 */
package com.lorrefen.piknik.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

@SuppressWarnings("unchecked")
public class AddRoomAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddRoomAdapter.MyViewHolder target;

  @UiThread
  public AddRoomAdapter$MyViewHolder_ViewBinding(AddRoomAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup needs a view with this id and type inside source; the quoted text names the
    // field in the error raised when one is missing.
    target.room_count = Utils.findRequiredViewAsType(source, R.id.room_count, "field 'room_count'", TextView.class);
    target.count_adult_minus = Utils.findRequiredViewAsType(source, R.id.count_adult_minus, "field 'count_adult_minus'", ImageView.class);
    target.count_num_adult = Utils.findRequiredViewAsType(source, R.id.count_num_adult, "field 'count_num_adult'", TextView.class);
    target.count_adult_add = Utils.findRequiredViewAsType(source, R.id.count_adult_add, "field 'count_adult_add'", ImageView.class);
    target.count_child_minus = Utils.findRequiredViewAsType(source, R.id.count_child_minus, "field 'count_child_minus'", ImageView.class);
    target.count_num_child = Utils.findRequiredViewAsType(source, R.id.count_num_child, "field 'count_num_child'", TextView.class);
    target.count_child_add = Utils.findRequiredViewAsType(source, R.id.count_child_add, "field 'count_child_add'", ImageView.class);
    target.delete_room = Utils.findRequiredViewAsType(source, R.id.delete_room, "field 'delete_room'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRoomAdapter.MyViewHolder target = this.target;
    // unbind works once per binding; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.room_count = null;
    target.count_adult_minus = null;
    target.count_num_adult = null;
    target.count_adult_add = null;
    target.count_child_minus = null;
    target.count_num_child = null;
    target.count_child_add = null;
    target.delete_room = null;
  }
}
