/*
 * Finds PaypalActivity's progress bar, web view and back icon by id and stores them in its fields;
 * unbind sets all three back to null. Each lookup is required, so a missing id or a view of the
 * wrong type throws.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

/**
 * Binds PaypalActivity's view fields by id, and clears them again in unbind.
 */
public class PaypalActivity_ViewBinding implements Unbinder {
  private PaypalActivity target;

  @UiThread
  public PaypalActivity_ViewBinding(PaypalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaypalActivity_ViewBinding(PaypalActivity target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pb'", ProgressBar.class);
    // The field webview_paypal is bound to the plain id R.id.webview, and pb is bound to
    // progress_bar.
    target.webview_paypal = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview_paypal'", WebView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaypalActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb = null;
    target.webview_paypal = null;
    target.back = null;
  }
}
