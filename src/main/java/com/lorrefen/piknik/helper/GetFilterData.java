/*
 * Callback interface that hands its implementer the chosen star filter and rating as two strings.
 */
package com.lorrefen.piknik.helper;

public interface GetFilterData {
    void getFilterData(String stardata, String rating);
}
