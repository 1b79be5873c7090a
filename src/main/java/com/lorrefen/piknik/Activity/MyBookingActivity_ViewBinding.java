/*
 * Finds five of MyBookingActivity's views by id, including its list, its progress bar and an
 * empty-state text, and stores them in its fields; unbind sets them back to null. Each lookup is
 * required and throws if its id is missing or its view has another type.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

/**
 * Binds MyBookingActivity's view fields by id, and clears them again in unbind.
 */
public class MyBookingActivity_ViewBinding implements Unbinder {
  private MyBookingActivity target;

  @UiThread
  public MyBookingActivity_ViewBinding(MyBookingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBookingActivity_ViewBinding(MyBookingActivity target, View source) {
    this.target = target;

    target.backIcon = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIcon'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.no_content = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'no_content'", TextView.class);
    // The field keeps the id's spelling, recyler_booking; a change to either must be made in both
    // places.
    target.recyler_booking = Utils.findRequiredViewAsType(source, R.id.recyler_booking, "field 'recyler_booking'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookingActivity target = this.target;
    // The binding can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIcon = null;
    target.toolbar_title = null;
    target.no_content = null;
    target.recyler_booking = null;
    target.progressBar = null;
  }
}
