/*
 * Public string fields for one hotel entry; numeric values such as prices and ratings stay
 * unparsed text.
 */
package com.lorrefen.piknik.api;

public class FavoriteHotelResponse {
    public String room_type_id,hotel_location_id, hotel_name, hotel_address, hotel_city, hotel_state, hotel_country, room_price, avg_rating, pic_name,total_available,price_per_day,is_deal_available,deal_value,deal_end_date;

}
