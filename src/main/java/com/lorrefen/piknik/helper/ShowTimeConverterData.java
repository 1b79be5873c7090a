/*
 * Single-method callback whose implementer is asked to show time conversion data.
 */
package com.lorrefen.piknik.helper;

public interface ShowTimeConverterData {
    void showTimeConvert();
}
