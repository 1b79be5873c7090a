/*
 * Holds one hotel or booking record as public strings plus a download flag. The record can move
 * between Android components either as a Parcelable or through Java serialization. writeToParcel
 * writes every field in a fixed sequence, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence, so the two lists must change together. Numeric and date
 * values are kept as text, so any arithmetic is left to callers.
 */
package com.lorrefen.piknik.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable needs no extra code, since every instance field is a String or a boolean; the
 * static CREATOR is not part of the serialized state.
 */
public class HotelData implements Parcelable, Serializable {
    public String total_adult, total_children, payble_amount, check_out_date, check_in_date, current_booking_status, country, state, city, zip, address, website, latitude, longitude, mobile_no, email, room_type_id, adult, childern, price_per_day, room_quantity, distance, booked, total_available, pic_name, hotel_name, rating, reviews_count, hotel_location_id, booked_date, hotel_booking_id, hotel_id, popularity, is_deal_available, deal_value, deal_end_date, discounted_price;
    /**
     * Kept apart from the string list; it travels in the parcel as a single byte.
     */
    public boolean filedownloaded;
    /**
     * Written last and read last, after discounted_price.
     */
    public String book_name;

    /**
     * Android finds this static field to rebuild HotelData from a Parcel; newArray only allocates
     * an array whose slots are all null.
     */
    public static final Parcelable.Creator<HotelData> CREATOR = new Parcelable.Creator<HotelData>() {

        @Override
        public HotelData createFromParcel(Parcel parcel) {
            return new HotelData(parcel);
        }

        @Override
        public HotelData[] newArray(int i) {
            return new HotelData[i];
        }
    };

    /**
     * Leaves every string null and filedownloaded false until the fields are assigned directly.
     */
    public HotelData() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    public int describeContents() {

        return 0;
    }

    /**
     * hotel_id goes first although it is declared late; the order of these writes, not the
     * declaration order, is the layout the Parcel constructor mirrors.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.hotel_id);
        parcel.writeString(this.total_adult);
        parcel.writeString(this.total_children);
        parcel.writeString(this.payble_amount);
        parcel.writeString(this.check_out_date);
        parcel.writeString(this.check_in_date);
        parcel.writeString(this.current_booking_status);
        parcel.writeString(this.country);
        parcel.writeString(this.state);
        parcel.writeString(this.city);
        parcel.writeString(this.zip);
        parcel.writeString(this.address);
        parcel.writeString(this.website);
        parcel.writeString(this.latitude);
        parcel.writeString(this.longitude);
        parcel.writeString(this.mobile_no);
        parcel.writeString(this.email);
        parcel.writeString(this.room_type_id);
        parcel.writeString(this.adult);
        parcel.writeString(this.childern);
        parcel.writeString(this.price_per_day);
        parcel.writeString(this.room_quantity);
        parcel.writeString(this.distance);
        parcel.writeString(this.booked);
        parcel.writeString(this.total_available);
        parcel.writeString(this.pic_name);
        parcel.writeString(this.hotel_name);
        parcel.writeString(this.rating);
        parcel.writeString(this.reviews_count);
        parcel.writeString(this.hotel_location_id);
        parcel.writeString(this.booked_date);
        parcel.writeString(this.hotel_booking_id);
        // Stored as a byte, with true as 1 and false as 0, between hotel_booking_id and
        // popularity.
        parcel.writeByte((byte) (this.filedownloaded ? 1 : 0));
        parcel.writeString(this.popularity);
        parcel.writeString(this.is_deal_available);
        parcel.writeString(this.deal_value);
        parcel.writeString(this.deal_end_date);
        parcel.writeString(this.discounted_price);
        parcel.writeString(this.book_name);
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order; a missing or extra read would
     * shift every later string into the wrong field.
     */
    protected HotelData(Parcel in) {
        super();
        this.hotel_id = in.readString();
        this.total_adult = in.readString();
        this.total_children = in.readString();
        this.payble_amount = in.readString();
        this.check_out_date = in.readString();
        this.check_in_date = in.readString();
        this.current_booking_status = in.readString();
        this.country = in.readString();
        this.state = in.readString();
        this.city = in.readString();
        this.zip = in.readString();
        this.address = in.readString();
        this.website = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.mobile_no = in.readString();
        this.email = in.readString();
        this.room_type_id = in.readString();
        this.adult = in.readString();
        this.childern = in.readString();
        this.price_per_day = in.readString();
        this.room_quantity = in.readString();
        this.distance = in.readString();
        this.booked = in.readString();
        this.total_available = in.readString();
        this.pic_name = in.readString();
        this.hotel_name = in.readString();
        this.rating = in.readString();
        this.reviews_count = in.readString();
        this.hotel_location_id = in.readString();
        this.booked_date = in.readString();
        this.hotel_booking_id = in.readString();
        // Any nonzero byte counts as true, so the 1 written for true comes back true and 0 comes
        // back false.
        this.filedownloaded = in.readByte() != 0;
        this.popularity = in.readString();
        this.is_deal_available = in.readString();
        this.deal_value = in.readString();
        this.deal_end_date = in.readString();
        this.discounted_price = in.readString();
        // This last read matches the last write, so a new field must be added at the same position
        // in both methods.
        this.book_name = in.readString();


    }

}
