/*
 * Finds eight of HotelDetails' views by id and stores them in its fields; unbind sets them back to
 * null. Every lookup is required, so a missing id or a view of the wrong type throws while
 * binding.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

/**
 * Binds HotelDetails's view fields by id, and clears them again in unbind.
 */
public class HotelDetails_ViewBinding implements Unbinder {
  private HotelDetails target;

  @UiThread
  public HotelDetails_ViewBinding(HotelDetails target) {
    // The search root is the decor view, so the activity must already have set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelDetails_ViewBinding(HotelDetails target, View source) {
    this.target = target;

    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.view_photos = Utils.findRequiredViewAsType(source, R.id.view_photos, "field 'view_photos'", ViewPager.class);
    target.img_count = Utils.findRequiredViewAsType(source, R.id.img_count, "field 'img_count'", TextView.class);
    target.add_to_fav = Utils.findRequiredViewAsType(source, R.id.add_to_fav, "field 'add_to_fav'", ImageView.class);
    // The field share is bound to R.id.ic_share; the other fields use their own names as ids.
    target.share = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'share'", ImageView.class);
    target.layout_pager = Utils.findRequiredViewAsType(source, R.id.layout_pager, "field 'layout_pager'", RelativeLayout.class);
    target.linear_no_hotel = Utils.findRequiredViewAsType(source, R.id.linear_no_hotel, "field 'linear_no_hotel'", LinearLayout.class);
    target.r1_detail = Utils.findRequiredViewAsType(source, R.id.r1_detail, "field 'r1_detail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelDetails target = this.target;
    // A second unbind throws, because this.target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.view_photos = null;
    target.img_count = null;
    target.add_to_fav = null;
    target.share = null;
    target.layout_pager = null;
    target.linear_no_hotel = null;
    target.r1_detail = null;
  }
}
