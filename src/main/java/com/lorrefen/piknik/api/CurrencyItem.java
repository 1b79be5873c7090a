/*
 * Public string fields for one currency entry; every value, including decimal_digits, stays text.
 */
package com.lorrefen.piknik.api;

public class CurrencyItem {
    public String symbol, name_plural, symbol_native, decimal_digits, country_name, currency_code;
}
