package com.lorrefen.placesautocomplete.model;

/**
 * One prediction of the Places autocomplete service.
 */
public class Place {
    public String description;
    public String place_id;

    /**
     * The drop-down shows, and the field takes on selection, the description.
     */
    @Override
    public String toString() {
        return description;
    }
}
