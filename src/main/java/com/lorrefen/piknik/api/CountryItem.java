/*
 * Holds three public strings for a country entry, with no logic or validation.
 */
package com.lorrefen.piknik.api;

public class CountryItem {
    public String name, dialCode, fullName;
}
