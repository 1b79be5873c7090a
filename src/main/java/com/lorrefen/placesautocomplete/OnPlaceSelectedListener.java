package com.lorrefen.placesautocomplete;

import android.support.annotation.NonNull;

import com.lorrefen.placesautocomplete.model.Place;

/**
 * Tells the listener when a place has been selected in the auto complete dropdown.
 */
public interface OnPlaceSelectedListener {

    /**
     * Indicates the user has selected a place in an auto complete dropdown and it will be given as a parameter
     *
     * @param place The place that has been selected
     */
    void onPlaceSelected(@NonNull Place place);

}
