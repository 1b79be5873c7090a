/*
 * Connects the fragment's annotated view fields to the views of an inflated layout, and clears
 * them again. The constructor runs when the fragment calls ButterKnife.bind with its root view: it
 * looks up each of the ten ids and casts each view to its field type. unbind drops the fragment
 * reference first and then nulls the same ten fields, so binding must come before any use of them.
 */
package com.lorrefen.piknik.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class WorldTimeFragment_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, and the check in unbind relies on that.
   */
  private WorldTimeFragment target;

  @UiThread
  public WorldTimeFragment_ViewBinding(WorldTimeFragment target, View source) {
    this.target = target;

    target.source_time = Utils.findRequiredViewAsType(source, R.id.source_time, "field 'source_time'", AutoCompleteTextView.class);
    target.destination_time = Utils.findRequiredViewAsType(source, R.id.destination_time, "field 'destination_time'", AutoCompleteTextView.class);
    target.image_source = Utils.findRequiredViewAsType(source, R.id.image_source, "field 'image_source'", ImageView.class);
    target.image_destination = Utils.findRequiredViewAsType(source, R.id.image_destination, "field 'image_destination'", ImageView.class);
    target.txt_current_date = Utils.findRequiredViewAsType(source, R.id.txt_current_date, "field 'txt_current_date'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timepicker, "field 'timePicker'", TimePicker.class);
    target.txt_final_time = Utils.findRequiredViewAsType(source, R.id.txt_final_time, "field 'txt_final_time'", TextView.class);
    target.txt_final_date = Utils.findRequiredViewAsType(source, R.id.txt_final_date, "field 'txt_final_date'", TextView.class);
    target.time_format_switch = Utils.findRequiredViewAsType(source, R.id.time_format_switch, "field 'time_format_switch'", SwitchCompat.class);
    target.time_format = Utils.findRequiredViewAsType(source, R.id.time_format, "field 'time_format'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorldTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of quietly running
    // again.
    this.target = null;

    target.source_time = null;
    target.destination_time = null;
    target.image_source = null;
    target.image_destination = null;
    target.txt_current_date = null;
    target.timePicker = null;
    target.txt_final_time = null;
    target.txt_final_date = null;
    target.time_format_switch = null;
    target.time_format = null;
  }
}
