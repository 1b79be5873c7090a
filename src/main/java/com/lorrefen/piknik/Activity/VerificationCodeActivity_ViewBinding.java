/*
 * Connects the next arrow image, the resend text and the four single-pin EditTexts of
 * VerificationCodeActivity to their views by id, and nulls them again on unbind. The one-argument
 * constructor searches the activity's decor view, so the layout must already be set. A missing or
 * mistyped view makes the lookup fail with the field named in the message.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target, View source) {
    this.target = target;

    // Field names differ from ids here: next_button binds next_arrow and resend_code binds
    // resendCode.
    target.next_button = Utils.findRequiredViewAsType(source, R.id.next_arrow, "field 'next_button'", ImageView.class);
    target.resend_code = Utils.findRequiredViewAsType(source, R.id.resendCode, "field 'resend_code'", TextView.class);
    target.pin_1 = Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pin_1'", EditText.class);
    target.pin_2 = Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pin_2'", EditText.class);
    target.pin_3 = Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pin_3'", EditText.class);
    target.pin_4 = Utils.findRequiredViewAsType(source, R.id.pin_4, "field 'pin_4'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // After the first unbind, target is null, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next_button = null;
    target.resend_code = null;
    target.pin_1 = null;
    target.pin_2 = null;
    target.pin_3 = null;
    target.pin_4 = null;
  }
}
