/*
 * Plain holder of check-in/out dates, city, coordinates, price, distance and room type, all kept
 * as strings.
 */
package com.lorrefen.piknik.utils;

public class GetLocationHotel {

    public String check_in;
    public String check_out;
    public String city_name;
    public String latitude;
    public String longitude;
    public String price;
    public String distance;
    public String room_type_id;

}
