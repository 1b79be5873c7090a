/*
 * Holds process-wide static fields (latitude, longitude and city_name), with city_name starting as
 * an empty string.
 */
package com.lorrefen.piknik.Activity;

import android.app.Application;

public class PiknikApplication extends Application {

    public static double latitude, longitude;
    public static String city_name="";

}
