/*
 * Holds the server base addresses, each of which can be overridden by a system property, and
 * formats prices as short strings with a magnitude suffix. format writes values under 1000 in full
 * and scales larger values by the largest suffix threshold not above them; DiscountedPrice
 * subtracts a percentage deal before formatting the result.
 */
package com.lorrefen.piknik.utils;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class ApiConstant {

    // Server addresses: each is a setting (system property) with the app's own address as its default
    // Api Url common portion
    public static String URL = System.getProperty("piknik.api.url", "http://203.0.113.10/piknik/api/");
    public static String WEBROOT = System.getProperty("piknik.webroot.url", "http://203.0.113.10/piknik/webroot/");
    public static String FORECAST_URL = System.getProperty("piknik.forecast.url", "https://api.darksky.net/forecast/");
    public static String PLACES_URL = System.getProperty("piknik.places.url", "https://maps.googleapis.com/maps/api/place/");
    public static String GRAPH_URL = System.getProperty("piknik.graph.url", "https://graph.facebook.com/");
    public static String DOCS_VIEWER_URL = System.getProperty("piknik.docs.url", "https://docs.google.com/gview?embedded=true&url=");

    /**
     * A shared static map that getSuffixes fills on each call; putting the same keys again only
     * overwrites them, so it always holds six entries.
     */
    public static NavigableMap<Float, String> suffixes = new TreeMap<Float, String>();

    public static NavigableMap<Float, String> getSuffixes() {
        suffixes.put(1E3F, "k");
        suffixes.put(1E6F, "M");
        suffixes.put(1E9F, "G");
        suffixes.put(1E12F, "T");
        suffixes.put(1E15F, "P");
        suffixes.put(1E18F, "E");

        return suffixes;
    }

    public String format(float value) {
        if (value == -Float.MAX_VALUE) return "-" + format(Float.MAX_VALUE);
        // A negative value is formatted as its magnitude with a leading minus sign.
        if (value < 0) return "-" + format(-value);
        // Values under 1000 print in full, for example 12 becomes "12.0".
        if (value < 1000) return Float.toString(value); //deal with easy case

        // Since the smallest key is 1000 and value is at least 1000 here, floorEntry always finds
        // an entry. For 1500 it finds 1000 with "k", and final_price becomes 1500 / 100 = 15.
        Map.Entry<Float, String> e = getSuffixes().floorEntry(value);
        float divideBy = e.getKey();
        String suffix = e.getValue();
        float final_price = value / (divideBy / 10);

        // The double-precision quotient is used only when final_price is under 100 and the double
        // and float divisions differ. For 15, both give 1.5, so the float path yields "1.5" and
        // the result is "1.5k".
        Boolean hasDecimal = (final_price < 100 && (final_price / 10.0 != final_price / 10));
        String truncated = hasDecimal ? String.valueOf(final_price / 10.0) : String.valueOf(final_price / 10);
        // Longer decimal renderings are cut to six characters before the suffix is added.
        if (truncated.length() > 6) {
            truncated = truncated.substring(0, 6);
        }
        return truncated + suffix;
    }

    //Find the discounted price
    public String DiscountedPrice(String deal_, float original_price) {
        // The deal is a whole-number percentage; a non-numeric string throws
        // NumberFormatException. For example, "20" on 2500 gives a discount of 500 and a price of
        // 2000, which format turns into "2.0k".
        long deal = Long.parseLong(deal_);
        float discount = deal * original_price / 100;
        float discounted_price = original_price - discount;
        return format(discounted_price);
    }

}
