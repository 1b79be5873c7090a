/*
 * Binds twenty-six DetailFragment fields to views under a source layout and releases them again.
 * The constructor resolves each resource id, verifies its class and stores it in the fragment.
 * unbind copies the target, clears the binding's own reference first, then nulls each of the same
 * fields. A second unbind call throws, since the target reference is already gone.
 */
package com.lorrefen.piknik.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class DetailFragment_ViewBinding implements Unbinder {
    private DetailFragment target;

    /**
     * Must run on the UI thread; each lookup throws if the id is missing from the source or the
     * view is not of the given class, naming the field in the message.
     */
    @UiThread
    public DetailFragment_ViewBinding(DetailFragment target, View source) {
        this.target = target;
        target.hotel_name = Utils.findRequiredViewAsType(source, R.id.hotel_name, "field 'hotel_name'", TextView.class);
        // txt_rating_number and txt_rating_text are bound as Button, not TextView, so the layout
        // must hold buttons at those ids.
        target.txt_rating_number = Utils.findRequiredViewAsType(source, R.id.txt_rating_number, "field 'txt_rating_number'", Button.class);
        target.txt_hotel_address = Utils.findRequiredViewAsType(source, R.id.txt_hotel_address, "field 'txt_hotel_address'", TextView.class);
        target.hotel_desc = Utils.findRequiredViewAsType(source, R.id.hotel_desc, "field 'hotel_desc'", TextView.class);
        target.txt_near_by = Utils.findRequiredViewAsType(source, R.id.txt_near_by, "field 'txt_near_by'", TextView.class);
        target.txt_hotel_policy = Utils.findRequiredViewAsType(source, R.id.txt_hotel_policy, "field 'txt_hotel_policy'", TextView.class);
        target.txt_final_price = Utils.findRequiredViewAsType(source, R.id.txt_final_price, "field 'txt_final_price'", TextView.class);
        target.txt_total_reviews = Utils.findRequiredViewAsType(source, R.id.txt_total_reviews, "field 'txt_total_reviews'", TextView.class);
        target.txt_rating_text = Utils.findRequiredViewAsType(source, R.id.txt_rating_text, "field 'txt_rating_text'", Button.class);
        target.rooms_available = Utils.findRequiredViewAsType(source, R.id.rooms_available, "field 'rooms_available'", TextView.class);
        target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", LinearLayout.class);
        // Field names and resource ids differ for bookRoom, amount_text and modify: they read
        // R.id.book_room, R.id.amount and R.id.room_details_modify.
        target.bookRoom = Utils.findRequiredViewAsType(source, R.id.book_room, "field 'bookRoom'", TextView.class);
        target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
        target.amount_text = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount_text'", TextView.class);
        target.tomorrow = Utils.findRequiredViewAsType(source, R.id.tomorrow, "field 'tomorrow'", TextView.class);
        target.night = Utils.findRequiredViewAsType(source, R.id.night, "field 'night'", TextView.class);
        target.detail_bottom = Utils.findRequiredViewAsType(source, R.id.detail_bottom, "field 'detail_bottom'", RelativeLayout.class);
        // Spelled recyler_aminety in both the field and the id, and the two must stay in step.
        target.recyler_aminety = Utils.findRequiredViewAsType(source, R.id.recyler_aminety, "field 'recyler_aminety'", RecyclerView.class);
        target.linear_data = Utils.findRequiredViewAsType(source, R.id.linear_data, "field 'linear_data'", LinearLayout.class);
        target.layout_today = Utils.findRequiredViewAsType(source, R.id.layout_today, "field 'layout_today'", LinearLayout.class);
        target.layout_check_out = Utils.findRequiredViewAsType(source, R.id.layout_check_out, "field 'layout_check_out'", LinearLayout.class);
        target.read_more = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'read_more'", TextView.class);
        target.room_details_text = Utils.findRequiredViewAsType(source, R.id.room_details_text, "field 'room_details_text'", TextView.class);
        target.policy_read_more = Utils.findRequiredViewAsType(source, R.id.policy_read_more, "field 'policy_read_more'", TextView.class);
        target.booking_name = Utils.findRequiredViewAsType(source, R.id.booking_name, "field 'booking_name'", TextView.class);
        target.modify = Utils.findRequiredViewAsType(source, R.id.room_details_modify, "field 'modify'", TextView.class);
    }

    /**
     * Can run only once per binding; the null check stops a repeated call with
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        DetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same twenty-six fields in the order the constructor set them, so the fragment
        // keeps no view references; a field added to the constructor needs a matching line here.
        target.hotel_name = null;
        target.txt_rating_number = null;
        target.txt_hotel_address = null;
        target.hotel_desc = null;
        target.txt_near_by = null;
        target.txt_hotel_policy = null;
        target.txt_final_price = null;
        target.txt_total_reviews = null;
        target.txt_rating_text = null;
        target.rooms_available = null;
        target.payment = null;
        target.bookRoom = null;
        target.today = null;
        target.amount_text = null;
        target.tomorrow = null;
        target.night = null;
        target.detail_bottom = null;
        target.recyler_aminety = null;
        target.linear_data = null;
        target.layout_today = null;
        target.layout_check_out = null;
        target.read_more = null;
        target.room_details_text = null;
        target.policy_read_more = null;
        target.booking_name = null;
        // This is the last field cleared; after it, all bound fragment fields are null until a new
        // binding is created.
        target.modify = null;
    }
}
