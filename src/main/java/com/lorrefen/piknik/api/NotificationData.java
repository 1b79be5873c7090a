/*
 * A Serializable set of public strings describing a notification and the booking details it
 * carries.
 */
package com.lorrefen.piknik.api;

import java.io.Serializable;

public class NotificationData implements Serializable {
    public String tAlert_body, title, type, booking_id, hotel_image, user_id, hotel_city, check_in, check_out, hotel_location_id, hotel_address, total_payment, status, hotel_name;
}
