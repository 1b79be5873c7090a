/*
 * Holds one review as seven public strings and makes it Parcelable, so it can travel in a Bundle
 * or Intent. writeToParcel and the Parcel constructor are a matched pair, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.lorrefen.piknik.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One review of a hotel, passed to the Ratings tab as a Parcelable; the fields are written and
 * read in the same order.
 */
public class RatingData implements Parcelable {
    public String hotel_booking_id, rating_value, review_text, review_date, first_name, last_name, user_image;
    /**
     * The Parcelable mechanism looks up this static field to recreate a RatingData, or an array of
     * them, from a parcel.
     */
    public static final Parcelable.Creator<RatingData> CREATOR = new Parcelable.Creator<RatingData>() {

        public RatingData createFromParcel(Parcel source) {
            return new RatingData(source);
        }

        public RatingData[] newArray(int size) {
            return new RatingData[size];
        }

    };

    public RatingData() {
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.hotel_booking_id);
        parcel.writeString(this.rating_value);
        parcel.writeString(this.review_text);
        parcel.writeString(this.review_date);
        parcel.writeString(this.first_name);
        parcel.writeString(this.last_name);
        parcel.writeString(this.user_image);
    }

    /**
     * Reads in exactly the order writeToParcel writes; change both together, or values shift
     * fields, e.g. swapping two writes would put the rating into review_text.
     */
    protected RatingData(Parcel in) {
        this.hotel_booking_id = in.readString();
        this.rating_value = in.readString();
        this.review_text = in.readString();
        this.review_date = in.readString();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.user_image = in.readString();
    }

}
