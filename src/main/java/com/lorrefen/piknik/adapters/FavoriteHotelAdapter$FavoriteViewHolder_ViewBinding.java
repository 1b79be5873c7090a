/*
 * Finds the twelve views of a saved-hotel row by id inside the row view, checks each one's type
 * and stores it in the matching FavoriteViewHolder field; unbind later sets all twelve fields back
 * to null. Butter Knife's findRequiredViewAsType throws when an id is absent from the layout or
 * the view has another type, and the quoted text names the field in that error. The constructor is
 * marked for the UI thread.
 */
package com.lorrefen.piknik.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class FavoriteHotelAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; unbind sets it to null, and that null is used to refuse a second unbind.
   */
  private FavoriteHotelAdapter.FavoriteViewHolder target;

  @UiThread
  public FavoriteHotelAdapter$FavoriteViewHolder_ViewBinding(FavoriteHotelAdapter.FavoriteViewHolder target,
      View source) {
    this.target = target;

    // Each layout passed in must contain all twelve ids, or construction stops at the first
    // missing one.
    target.txt_hotel_name = Utils.findRequiredViewAsType(source, R.id.txt_hotel_name, "field 'txt_hotel_name'", TextView.class);
    target.txt_hotel_city = Utils.findRequiredViewAsType(source, R.id.txt_hotel_city, "field 'txt_hotel_city'", TextView.class);
    target.background_img = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'background_img'", ImageView.class);
    target.img_favorite = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'img_favorite'", ImageView.class);
    target.txt_actual_price = Utils.findRequiredViewAsType(source, R.id.txt_actual_price, "field 'txt_actual_price'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.hotel_rating = Utils.findRequiredViewAsType(source, R.id.hotel_rating, "field 'hotel_rating'", RatingBar.class);
    target.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
    target.txt_deal_value = Utils.findRequiredViewAsType(source, R.id.txt_deal_value, "field 'txt_deal_value'", TextView.class);
    target.txt_price_with_discount = Utils.findRequiredViewAsType(source, R.id.txt_price_with_discount, "field 'txt_price_with_discount'", TextView.class);
    target.txt_price_without_discount = Utils.findRequiredViewAsType(source, R.id.txt_price_without_discount, "field 'txt_price_without_discount'", TextView.class);
    target.text_deal_available = Utils.findRequiredViewAsType(source, R.id.text_deal_available, "field 'text_deal_available'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteHotelAdapter.FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a repeat call fails the check above with
    // IllegalStateException.
    this.target = null;

    // Releasing these references lets the row's views be collected while the holder object
    // remains.
    target.txt_hotel_name = null;
    target.txt_hotel_city = null;
    target.background_img = null;
    target.img_favorite = null;
    target.txt_actual_price = null;
    target.txt_price = null;
    target.hotel_rating = null;
    target.card_view = null;
    target.txt_deal_value = null;
    target.txt_price_with_discount = null;
    target.txt_price_without_discount = null;
    target.text_deal_available = null;
  }
}
