/*
 * Callback that receives either the loaded place details or the error that prevented loading them.
 */
package com.lorrefen.placesautocomplete;

import com.lorrefen.placesautocomplete.model.PlaceDetails;

public interface DetailsCallback {

    void onSuccess(PlaceDetails details);
    void onFailure(Throwable err);
}
