/*
 * Holds a log tag and a fixed prefix string for the places autocomplete code.
 */
package com.lorrefen.placesautocomplete;

public class Constants {
    public final static String LOG_TAG = "MapsPlacesAutoComplete";

    public final static String MAGIC_HISTORY_VALUE_PRE = "____history____=";

}
