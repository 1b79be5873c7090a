/*
 * Connects PayOnlineActivity's view fields to views in a layout and later clears them. The
 * one-argument constructor uses the activity window's decor view as the search root and passes it
 * to the two-argument one. That constructor looks up each id and casts it to the field's type,
 * failing if a view is missing or has another type. unbind sets every field and the stored target
 * to null, so it works only once.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PayOnlineActivity_ViewBinding implements Unbinder {
  private PayOnlineActivity target;

  @UiThread
  public PayOnlineActivity_ViewBinding(PayOnlineActivity target) {
    // The decor view is the window's root, so every view set by setContentView can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOnlineActivity_ViewBinding(PayOnlineActivity target, View source) {
    this.target = target;

    // The field-name text is used only in the error message when the id is missing or has the
    // wrong type.
    target.payOnline = Utils.findRequiredViewAsType(source, R.id.pay_online, "field 'payOnline'", Button.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIcon'", ImageView.class);
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", CircleImageView.class);
    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", TextView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.check_in_date = Utils.findRequiredViewAsType(source, R.id.check_in_date, "field 'check_in_date'", TextView.class);
    target.check_out_date = Utils.findRequiredViewAsType(source, R.id.check_out_date, "field 'check_out_date'", TextView.class);
    target.room_data = Utils.findRequiredViewAsType(source, R.id.room_data, "field 'room_data'", TextView.class);
    target.hotel_prize = Utils.findRequiredViewAsType(source, R.id.hotel_prize, "field 'hotel_prize'", TextView.class);
    target.hotel_final_prize = Utils.findRequiredViewAsType(source, R.id.hotel_final_prize, "field 'hotel_final_prize'", TextView.class);
    target.hotel_name_text = Utils.findRequiredViewAsType(source, R.id.hotel_name, "field 'hotel_name_text'", TextView.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
    target.direction = Utils.findRequiredViewAsType(source, R.id.direction, "field 'direction'", TextView.class);
    target.pay_at_hotel = Utils.findRequiredViewAsType(source, R.id.pay_at_hotel, "field 'pay_at_hotel'", Button.class);
    target.amount_payable = Utils.findRequiredViewAsType(source, R.id.amount_payable, "field 'amount_payable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOnlineActivity target = this.target;
    // target is cleared below, so a second unbind call throws IllegalStateException instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payOnline = null;
    target.backIcon = null;
    target.user_img = null;
    target.city_name = null;
    target.edit_name = null;
    target.user_name = null;
    target.check_in_date = null;
    target.check_out_date = null;
    target.room_data = null;
    target.hotel_prize = null;
    target.hotel_final_prize = null;
    target.hotel_name_text = null;
    target.call = null;
    target.direction = null;
    target.pay_at_hotel = null;
    target.amount_payable = null;
  }
}
