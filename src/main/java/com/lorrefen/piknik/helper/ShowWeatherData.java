/*
 * Single-method callback whose implementer is asked to show weather data.
 */
package com.lorrefen.piknik.helper;

public interface ShowWeatherData {
    void showWeatherData();
}
