package com.lorrefen.placesautocomplete.model;

/**
 * The "result" of the Places details service: the place's name and coordinates.
 */
public class PlaceDetails {
    public String name;
    public PlaceGeometry geometry;
}
