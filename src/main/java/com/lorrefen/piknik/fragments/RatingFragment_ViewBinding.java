/*
 * Connects RatingFragment's four annotated text views to their views in the inflated layout and
 * clears them again. The constructor looks up each view by id and stores it on the fragment,
 * throwing if one is missing or has the wrong type. unbind nulls those fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.lorrefen.piknik.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

public class RatingFragment_ViewBinding implements Unbinder {
  private RatingFragment target;

  @UiThread
  public RatingFragment_ViewBinding(RatingFragment target, View source) {
    this.target = target;

    target.total_reviews_text = Utils.findRequiredViewAsType(source, R.id.total_reviews, "field 'total_reviews_text'", TextView.class);
    target.txt_no_rating = Utils.findRequiredViewAsType(source, R.id.txt_no_rating, "field 'txt_no_rating'", TextView.class);
    target.txt_index = Utils.findRequiredViewAsType(source, R.id.txt_index, "field 'txt_index'", TextView.class);
    target.txt_view_all = Utils.findRequiredViewAsType(source, R.id.txt_view_all, "field 'txt_view_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.total_reviews_text = null;
    target.txt_no_rating = null;
    target.txt_index = null;
    target.txt_view_all = null;
  }
}
