/*
 * A Serializable holder of hotel detail fields as public strings, so the whole object can pass
 * through Java serialization without extra code.
 */
package com.lorrefen.piknik.api;

import java.io.Serializable;

public class HotelDetailresponse implements Serializable {
    public String hotel_description, hotel_policy, address, adult, child, website, city, email, hotel_id, state,
            total_person_count, zip, mobile_no, latitude, longitude, country, alternate_mobile, hotel_location_id, price_hotel, hotel_avail_room, is_deal_available, deal_value, deal_end_date, discounted_price;
}
