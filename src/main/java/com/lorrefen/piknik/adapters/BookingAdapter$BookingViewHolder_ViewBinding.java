/*
 * Fills each view field of a booking row holder by finding its id in the row view and checking its
 * type, then clears them all again on unbind. Butter Knife's findRequiredViewAsType throws when an
 * id is missing or the view has another type, and the quoted text names the field in that error.
 * The constructor must run on the UI thread, and unbind works only once.
 */
package com.lorrefen.piknik.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class BookingAdapter$BookingViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private BookingAdapter.BookingViewHolder target;

  @UiThread
  public BookingAdapter$BookingViewHolder_ViewBinding(BookingAdapter.BookingViewHolder target, View source) {
    this.target = target;

    target.hotel_image = Utils.findRequiredViewAsType(source, R.id.hotel_img, "field 'hotel_image'", ImageView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    target.txt_hotel_name = Utils.findRequiredViewAsType(source, R.id.txt_hotel_name, "field 'txt_hotel_name'", TextView.class);
    target.txt_hotel_city = Utils.findRequiredViewAsType(source, R.id.txt_hotel_city, "field 'txt_hotel_city'", TextView.class);
    target.txt_reviews = Utils.findRequiredViewAsType(source, R.id.txt_reviews, "field 'txt_reviews'", TextView.class);
    target.Rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'Rating'", AppCompatRatingBar.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.share_pdf = Utils.findRequiredViewAsType(source, R.id.share_pdf, "field 'share_pdf'", ImageView.class);
    target.currentStatus = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'currentStatus'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingAdapter.BookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above and throws.
    this.target = null;

    // Dropping the view references lets the row's views be garbage-collected while the holder
    // object lives on.
    target.hotel_image = null;
    target.download = null;
    target.txt_hotel_name = null;
    target.txt_hotel_city = null;
    target.txt_reviews = null;
    target.Rating = null;
    target.txt_date = null;
    target.share_pdf = null;
    target.currentStatus = null;
    target.cardView = null;
  }
}
