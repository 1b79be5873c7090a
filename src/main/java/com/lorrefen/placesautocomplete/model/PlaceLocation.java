/*
 * Coordinates Gson reads from the details geometry's "location" object.
 */
package com.lorrefen.placesautocomplete.model;

public class PlaceLocation {
    public double lat;
    public double lng;
}
