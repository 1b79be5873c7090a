/*
 * Built from a fragment and its inflated root view, the binding looks up four views by id and
 * stores them in the fragment's fields at once. Later, unbind nulls those same fields and drops
 * the binding's own reference, so one binding serves one bind and one unbind.
 */
package com.lorrefen.piknik.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrefen.piknik.R;
import com.lorrefen.placesautocomplete.PlacesAutocompleteTextView;

/**
 * Binds WeatherFragment's view fields by id, and clears them again in unbind.
 */
public class WeatherFragment_ViewBinding implements Unbinder {
  private WeatherFragment target;

  @UiThread
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // description goes into the message.
    target.auto_location = Utils.findRequiredViewAsType(source, R.id.autocomplete, "field 'auto_location'", PlacesAutocompleteTextView.class);
    target.weather_upper = Utils.findRequiredViewAsType(source, R.id.weather_upper, "field 'weather_upper'", RelativeLayout.class);
    target.weather_lower = Utils.findRequiredViewAsType(source, R.id.weather_lower, "field 'weather_lower'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.auto_location = null;
    target.weather_upper = null;
    target.weather_lower = null;
    target.title = null;
  }
}
