/*
 * Holds one forecast entry as six strings; low and high stay unparsed text.
 */
package com.lorrefen.piknik.api;

public class WeatherForecastResponse {
    public String date, day, low, high, text, code;
}
