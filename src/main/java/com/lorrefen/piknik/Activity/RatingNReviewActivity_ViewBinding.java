/*
 * Connects RatingNReviewActivity's eight view fields to layout views by id for ButterKnife, and
 * clears those fields again in unbind. The one-argument constructor searches the activity's window
 * decor view, and the two-argument form searches any given root view.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RatingNReviewActivity_ViewBinding implements Unbinder {
    private RatingNReviewActivity target;

    @UiThread
    public RatingNReviewActivity_ViewBinding(RatingNReviewActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RatingNReviewActivity_ViewBinding(RatingNReviewActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist and to have the stated view type; the quoted field
        // name is used in the failure message.
        target.hotel_name = Utils.findRequiredViewAsType(source, R.id.hotel_name, "field 'hotel_name'", TextView.class);
        target.hotel_location = Utils.findRequiredViewAsType(source, R.id.hotel_location, "field 'hotel_location'", TextView.class);
        target.user_img = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_img'", CircleImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
        target.editTextReview = Utils.findRequiredViewAsType(source, R.id.editTextReview, "field 'editTextReview'", EditText.class);
        target.editTextReview2 = Utils.findRequiredViewAsType(source, R.id.editTextReview2, "field 'editTextReview2'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RatingNReviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hotel_name = null;
        target.hotel_location = null;
        target.user_img = null;
        target.ratingBar = null;
        target.submit = null;
        target.close = null;
        target.editTextReview = null;
        target.editTextReview2 = null;
    }
}
