/*
 * Wires the sixteen views of one hotel row into a HomeAdapter.HomeViewHolder and later clears
 * them. The constructor looks up each view under source by its id and stores it in the matching
 * holder field, and unbind sets those same fields back to null. The binding keeps the holder in
 * target between the two calls. unbind may run at most once, because target is cleared on the
 * first call.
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

public class HomeAdapter$HomeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private HomeAdapter.HomeViewHolder target;

  /**
   * Runs on the UI thread. Each lookup searches source for the id and casts the view to the given
   * class. If the id is missing or the view has another type, ButterKnife throws, and the quoted
   * field description names the field in that error.
   */
  @UiThread
  public HomeAdapter$HomeViewHolder_ViewBinding(HomeAdapter.HomeViewHolder target, View source) {
    this.target = target;

    target.image_hotal = Utils.findRequiredViewAsType(source, R.id.image_hotal, "field 'image_hotal'", ImageView.class);
    target.hotel_name = Utils.findRequiredViewAsType(source, R.id.hotel_name, "field 'hotel_name'", TextView.class);
    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    target.hash_tag = Utils.findRequiredViewAsType(source, R.id.hash_tag, "field 'hash_tag'", TextView.class);
    target.km_txt = Utils.findRequiredViewAsType(source, R.id.km_txt, "field 'km_txt'", TextView.class);
    target.off_price_hotel = Utils.findRequiredViewAsType(source, R.id.off_price_hotel, "field 'off_price_hotel'", TextView.class);
    target.current_prize = Utils.findRequiredViewAsType(source, R.id.current_prize, "field 'current_prize'", TextView.class);
    target.reviews = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'reviews'", TextView.class);
    target.deal_text = Utils.findRequiredViewAsType(source, R.id.deal_text, "field 'deal_text'", TextView.class);
    // The field is ratingBar but the layout id is rating_bar, so renaming either side means
    // changing this line too.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.home_card_view = Utils.findRequiredViewAsType(source, R.id.home_card_view, "field 'home_card_view'", CardView.class);
    target.text_deal_available = Utils.findRequiredViewAsType(source, R.id.text_deal_available, "field 'text_deal_available'", TextView.class);
    target.discount_price = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discount_price'", TextView.class);
    target.txt_deal_value = Utils.findRequiredViewAsType(source, R.id.txt_deal_value, "field 'txt_deal_value'", TextView.class);
    target.txt_price_with_discount = Utils.findRequiredViewAsType(source, R.id.txt_price_with_discount, "field 'txt_price_with_discount'", TextView.class);
    target.txt_price_without_discount = Utils.findRequiredViewAsType(source, R.id.txt_price_without_discount, "field 'txt_price_without_discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.HomeViewHolder target = this.target;
    // A second unbind lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the holder no longer refers to its
    // views. Code that touches these fields after unbind gets a NullPointerException.
    target.image_hotal = null;
    target.hotel_name = null;
    target.city_name = null;
    target.hash_tag = null;
    target.km_txt = null;
    target.off_price_hotel = null;
    target.current_prize = null;
    target.reviews = null;
    target.deal_text = null;
    target.ratingBar = null;
    target.home_card_view = null;
    target.text_deal_available = null;
    target.discount_price = null;
    target.txt_deal_value = null;
    target.txt_price_with_discount = null;
    target.txt_price_without_discount = null;
  }
}
