/*
 * A Throwable that remembers which Place failed to load its details, with an optional underlying
 * cause and no message.
 */
package com.lorrefen.placesautocomplete;

import com.lorrefen.placesautocomplete.model.Place;

public class PlaceDetailsLoadingFailure extends Throwable {

    private final Place source;

    /**
     * Built without a cause, so getCause returns null for this form.
     */
    public PlaceDetailsLoadingFailure(Place source) {
        this.source = source;
    }

    public PlaceDetailsLoadingFailure(Place source, Throwable e){
        super(e);
        this.source = source;
    }

    public Place getSourcePlace() {
        return this.source;
    }
}
