/*
 * Gson target for the details "geometry" object, wrapping its location.
 */
package com.lorrefen.placesautocomplete.model;

public class PlaceGeometry {
    public PlaceLocation location;
}
