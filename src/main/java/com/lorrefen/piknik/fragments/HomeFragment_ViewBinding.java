/*
 * Connects HomeFragment's view fields to the views of its inflated layout and releases them again
 * later. The constructor looks up each view by resource id inside the given root and stores it,
 * cast to the field's type, on the fragment. unbind later clears both its own reference to the
 * fragment and every field it set, so the fragment no longer holds the old view hierarchy.
 */
package com.lorrefen.piknik.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.lorrefen.piknik.R;
import com.lorrefen.placesautocomplete.PlacesAutocompleteTextView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private HomeFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent from source or the view is not of the
   * expected class. The quoted text names the field in that error message.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", TextView.class);
    target.check_in_date = Utils.findRequiredViewAsType(source, R.id.check_in_date, "field 'check_in_date'", TextView.class);
    target.check_out_date = Utils.findRequiredViewAsType(source, R.id.check_out_date, "field 'check_out_date'", TextView.class);
    target.done_cal = Utils.findRequiredViewAsType(source, R.id.done_cal, "field 'done_cal'", TextView.class);
    target.no_content = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'no_content'", TextView.class);
    target.room_type = Utils.findRequiredViewAsType(source, R.id.room_type, "field 'room_type'", TextView.class);
    target.search_img = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'search_img'", ImageView.class);
    target.share_loc = Utils.findRequiredViewAsType(source, R.id.share_loc, "field 'share_loc'", ImageView.class);
    target.calander_view = Utils.findRequiredViewAsType(source, R.id.calander_view, "field 'calander_view'", CalendarView.class);
    // The field recycler_home is filled from the id spelled recyler_home; the two spellings
    // differ.
    target.recycler_home = Utils.findRequiredViewAsType(source, R.id.recyler_home, "field 'recycler_home'", RecyclerView.class);
    target.l1_checkin = Utils.findRequiredViewAsType(source, R.id.l1_checkin, "field 'l1_checkin'", LinearLayout.class);
    target.l1_check_out = Utils.findRequiredViewAsType(source, R.id.l1_check_out, "field 'l1_check_out'", LinearLayout.class);
    target.l1_room_type = Utils.findRequiredViewAsType(source, R.id.l1_room_type, "field 'l1_room_type'", LinearLayout.class);
    target.cal_l1 = Utils.findRequiredViewAsType(source, R.id.cal_l1, "field 'cal_l1'", LinearLayout.class);
    target.img_filter = Utils.findRequiredViewAsType(source, R.id.img_filter, "field 'img_filter'", ImageView.class);
    target.img_sort = Utils.findRequiredViewAsType(source, R.id.img_sort, "field 'img_sort'", ImageView.class);
    target.rel_search = Utils.findRequiredViewAsType(source, R.id.rel_search, "field 'rel_search'", RelativeLayout.class);
    target.search_hotel = Utils.findRequiredViewAsType(source, R.id.search_hotel, "field 'search_hotel'", EditText.class);
    target.delete_search = Utils.findRequiredViewAsType(source, R.id.delete_search, "field 'delete_search'", ImageView.class);
    target.change_view = Utils.findRequiredViewAsType(source, R.id.change_view, "field 'change_view'", ImageView.class);
    // The MapView is bound like any other view here; its map lifecycle is not touched.
    target.hotel_map_view = Utils.findRequiredViewAsType(source, R.id.hotel_map_view, "field 'hotel_map_view'", MapView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    // auto_location is read from R.id.autocomplete, and the next line fills check_date_in from
    // R.id.check_date, so these field names do not match their ids.
    target.auto_location = Utils.findRequiredViewAsType(source, R.id.autocomplete, "field 'auto_location'", PlacesAutocompleteTextView.class);
    target.check_date_in = Utils.findRequiredViewAsType(source, R.id.check_date, "field 'check_date_in'", TextView.class);
    target.image_deafult = Utils.findRequiredViewAsType(source, R.id.image_deafult, "field 'image_deafult'", ImageView.class);
    target.linear_no_hotel = Utils.findRequiredViewAsType(source, R.id.linear_no_hotel, "field 'linear_no_hotel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the shared reference can be cleared first while the fields are still
    // reachable through the copy.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so adding a binding there also needs
    // a matching null here.
    target.city_name = null;
    target.check_in_date = null;
    target.check_out_date = null;
    target.done_cal = null;
    target.no_content = null;
    target.room_type = null;
    target.search_img = null;
    target.share_loc = null;
    target.calander_view = null;
    target.recycler_home = null;
    target.l1_checkin = null;
    target.l1_check_out = null;
    target.l1_room_type = null;
    target.cal_l1 = null;
    target.img_filter = null;
    target.img_sort = null;
    target.rel_search = null;
    target.search_hotel = null;
    target.delete_search = null;
    target.change_view = null;
    target.hotel_map_view = null;
    target.progressBar = null;
    target.swipe_refresh = null;
    target.auto_location = null;
    target.check_date_in = null;
    target.image_deafult = null;
    target.linear_no_hotel = null;
  }
}
