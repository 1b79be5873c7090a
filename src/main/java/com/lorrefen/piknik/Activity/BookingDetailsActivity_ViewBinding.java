/*
 * Binds the fifteen annotated view fields of BookingDetailsActivity to views found by id and
 * clears them in unbind. ButterKnife.bind in the activity creates it through the one-argument
 * constructor, which searches the whole window. The hotelData field is not a view and is never
 * touched here.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class BookingDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as spent.
     */
    private BookingDetailsActivity target;

    @UiThread
    public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target) {
        // The decor view is the root of the window, so the layout must already be set by
        // setContentView, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if no view has the id or the
        // view is not the given class. A layout missing any of these ids therefore fails at bind
        // time rather than at first use.
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIcon'", ImageView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.hotel_img = Utils.findRequiredViewAsType(source, R.id.hotel_img, "field 'hotel_img'", ImageView.class);
        target.txt_hotel_name = Utils.findRequiredViewAsType(source, R.id.txt_hotel_name, "field 'txt_hotel_name'", TextView.class);
        target.txt_hotel_city = Utils.findRequiredViewAsType(source, R.id.txt_hotel_city, "field 'txt_hotel_city'", TextView.class);
        target.txt_booking_id = Utils.findRequiredViewAsType(source, R.id.txt_booking_id, "field 'txt_booking_id'", TextView.class);
        target.txt_check_in = Utils.findRequiredViewAsType(source, R.id.txt_check_in, "field 'txt_check_in'", TextView.class);
        target.txt_check_out = Utils.findRequiredViewAsType(source, R.id.txt_check_out, "field 'txt_check_out'", TextView.class);
        target.txt_rooms = Utils.findRequiredViewAsType(source, R.id.txt_rooms, "field 'txt_rooms'", TextView.class);
        target.txt_guests = Utils.findRequiredViewAsType(source, R.id.txt_guests, "field 'txt_guests'", TextView.class);
        target.txt_amount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txt_amount'", TextView.class);
        target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
        target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
        target.rate_review = Utils.findRequiredViewAsType(source, R.id.rate_review, "field 'rate_review'", TextView.class);
        target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind hits the check above and throws instead
        // of nulling twice.
        this.target = null;

        // Nulls the same fifteen fields bound above, so the activity holds no view references
        // after unbinding.
        target.backIcon = null;
        target.toolbar_title = null;
        target.hotel_img = null;
        target.txt_hotel_name = null;
        target.txt_hotel_city = null;
        target.txt_booking_id = null;
        target.txt_check_in = null;
        target.txt_check_out = null;
        target.txt_rooms = null;
        target.txt_guests = null;
        target.txt_amount = null;
        target.txt_date = null;
        target.txt_status = null;
        target.rate_review = null;
        target.invoice = null;
    }
}
