/*
 * Row model pairing a day label, an icon resource id and a temperature string.
 */
package com.lorrefen.piknik.utils;

public class Weather_list_item {

    public String day;
    public int imgicon;
    public String temp;

    public Weather_list_item(String day, int imgicon,
                             String temp) {
        super();
        this.day = day;
        this.imgicon= imgicon;
        this.temp = temp;

    }

    /**
     * The title accessors read and write the day field; no separate title is stored.
     */
    public String getTitle() {
        return day;
    }

    public void setTitle(String day) {
        this.day = day;
    }

}
