/*
 * Finds HomeActivity's views by id under a root view and assigns them to its fields; unbind sets
 * them back to null. Two lookups are optional and all the others are required, so only
 * drawerLayout and navigationView can be null while bound. The binding keeps a reference to the
 * activity until unbind, which may run only once.
 */
package com.lorrefen.piknik.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds HomeActivity's view fields by id, and clears them again in unbind.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The one-argument form searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // drawerLayout and navigationView stay null when the layout has no drawer_item or nav_item, so
    // code using them must check for null. Every other lookup below throws if its id is missing or
    // its view is not of the given class.
    target.drawerLayout = Utils.findOptionalViewAsType(source, R.id.drawer_item, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findOptionalViewAsType(source, R.id.nav_item, "field 'navigationView'", NavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.seekbar_distance = Utils.findRequiredViewAsType(source, R.id.seekbar_distance, "field 'seekbar_distance'", SeekBar.class);
    target.max_price = Utils.findRequiredViewAsType(source, R.id.max_price, "field 'max_price'", TextView.class);
    target.max_distance = Utils.findRequiredViewAsType(source, R.id.max_distance, "field 'max_distance'", TextView.class);
    target.price_seekbar = Utils.findRequiredViewAsType(source, R.id.price_seekbar, "field 'price_seekbar'", SeekBar.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    // Several field names differ from their ids. homeTxt is R.id.home, converterTxt is convert,
    // emergencyTxt is emergencyServiceTxt and emergenyImg is emergency_service_img. Further down,
    // l1_emergency is l1_emergency_service and fab is fab_button. If an id changes in the layout,
    // it must be changed in this line, not looked up by field name.
    target.homeTxt = Utils.findRequiredViewAsType(source, R.id.home, "field 'homeTxt'", TextView.class);
    target.converterTxt = Utils.findRequiredViewAsType(source, R.id.convert, "field 'converterTxt'", TextView.class);
    target.weatherTxt = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weatherTxt'", TextView.class);
    target.worldtimeTxt = Utils.findRequiredViewAsType(source, R.id.worldtime, "field 'worldtimeTxt'", TextView.class);
    target.emergencyTxt = Utils.findRequiredViewAsType(source, R.id.emergencyServiceTxt, "field 'emergencyTxt'", TextView.class);
    target.homeImg = Utils.findRequiredViewAsType(source, R.id.homeImg, "field 'homeImg'", ImageView.class);
    target.converterImg = Utils.findRequiredViewAsType(source, R.id.converterImg, "field 'converterImg'", ImageView.class);
    target.weatherImg = Utils.findRequiredViewAsType(source, R.id.weatherImg, "field 'weatherImg'", ImageView.class);
    target.worldtimeImg = Utils.findRequiredViewAsType(source, R.id.worldtimeImg, "field 'worldtimeImg'", ImageView.class);
    target.emergenyImg = Utils.findRequiredViewAsType(source, R.id.emergency_service_img, "field 'emergenyImg'", ImageView.class);
    target.l1_home = Utils.findRequiredViewAsType(source, R.id.l1_home, "field 'l1_home'", LinearLayout.class);
    target.l1_converter = Utils.findRequiredViewAsType(source, R.id.l1_converter, "field 'l1_converter'", LinearLayout.class);
    target.l1_weather = Utils.findRequiredViewAsType(source, R.id.l1_weather, "field 'l1_weather'", LinearLayout.class);
    target.l1_world_time = Utils.findRequiredViewAsType(source, R.id.l1_world_time, "field 'l1_world_time'", LinearLayout.class);
    target.l1_emergency = Utils.findRequiredViewAsType(source, R.id.l1_emergency_service, "field 'l1_emergency'", LinearLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'fab'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind throws instead of clearing
    // again. All 24 fields are then set to null, so the activity keeps no reference to its views
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.viewPager = null;
    target.seekbar_distance = null;
    target.max_price = null;
    target.max_distance = null;
    target.price_seekbar = null;
    target.done = null;
    target.homeTxt = null;
    target.converterTxt = null;
    target.weatherTxt = null;
    target.worldtimeTxt = null;
    target.emergencyTxt = null;
    target.homeImg = null;
    target.converterImg = null;
    target.weatherImg = null;
    target.worldtimeImg = null;
    target.emergenyImg = null;
    target.l1_home = null;
    target.l1_converter = null;
    target.l1_weather = null;
    target.l1_world_time = null;
    target.l1_emergency = null;
    target.fab = null;
  }
}
