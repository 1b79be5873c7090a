/*
 * Looks up the four views of a ViewPdfActivity by id and stores them in its fields, then sets
 * those fields back to null on unbind. Each lookup throws, naming the field, if the id is not in
 * the view tree or the view has another type.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

/**
 * Binds ViewPdfActivity's view fields by id, and clears them again in unbind.
 */
public class ViewPdfActivity_ViewBinding implements Unbinder {
  private ViewPdfActivity target;

  @UiThread
  public ViewPdfActivity_ViewBinding(ViewPdfActivity target) {
    // The one-argument form searches the whole window through its decor view, so it only finds the
    // views once the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewPdfActivity_ViewBinding(ViewPdfActivity target, View source) {
    this.target = target;

    target.view_pdf = Utils.findRequiredViewAsType(source, R.id.view_pdf, "field 'view_pdf'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewPdfActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pdf = null;
    target.progressBar = null;
    target.toolbar_title = null;
    target.back = null;
  }
}
