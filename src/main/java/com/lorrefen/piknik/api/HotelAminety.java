/*
 * Carries one amenity's id and name, and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the two strings, and CREATOR rebuilds an object through the Parcel
 * constructor.
 */
package com.lorrefen.piknik.api;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelAminety implements Parcelable {
    public String hotel_amenity_id, amenity_name;
    public static final Parcelable.Creator<HotelAminety> CREATOR = new Parcelable.Creator<HotelAminety>() {

        public HotelAminety createFromParcel(Parcel source) {
            return new HotelAminety(source);
        }

        public HotelAminety[] newArray(int size) {
            return new HotelAminety[size];
        }

    };

    public HotelAminety() {
    }

    public int describeContents() {

        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.hotel_amenity_id);
        parcel.writeString(this.amenity_name);

    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; reordering either side would
     * swap id and name.
     */
    protected HotelAminety(Parcel in) {
        super();
        this.hotel_amenity_id = in.readString();
        this.amenity_name = in.readString();

    }

}
