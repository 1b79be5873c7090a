/*
 * Records one room's guest selection, with adult and child counts as ints and the room and
 * quantity labels as strings. It moves across Android components as a Parcelable. The public
 * constructor fills all seven fields directly, and writeToParcel and the Parcel constructor keep
 * them in one shared order.
 */
package com.lorrefen.piknik.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectRoomData implements Parcelable {
    public int adults, child, current_person_count;
    public String roomCount, total_count, child_quantity, adult_qauntity;

    /**
     * Parameter order differs from field order: after the two ints, the quantity strings arrive
     * child before adult, and current_person_count comes last.
     */
    public SelectRoomData(int adult, int child, String roomCount, String child_qauntity, String adult_quantity, String total_count, int current_person_count) {
        this.adults = adult;
        this.child = child;
        this.roomCount = roomCount;
        this.child_quantity = child_qauntity;
        this.adult_qauntity = adult_quantity;
        this.total_count = total_count;
        this.current_person_count = current_person_count;
    }

    public static final Creator<SelectRoomData> CREATOR = new Creator<SelectRoomData>() {

        @Override
        public SelectRoomData createFromParcel(Parcel parcel) {
            return new SelectRoomData(parcel);
        }

        @Override
        public SelectRoomData[] newArray(int i) {
            return new SelectRoomData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.adults);
        parcel.writeInt(this.child);
        parcel.writeString(this.roomCount);
        parcel.writeString(this.child_quantity);
        parcel.writeString(this.adult_qauntity);
        parcel.writeString(this.total_count);
        parcel.writeInt(this.current_person_count);
    }

    /**
     * Reads ints and strings in the exact order writeToParcel wrote them (adults, child, then
     * roomCount and the other strings); a misplaced readInt or readString would corrupt every
     * later value.
     */
    protected SelectRoomData(Parcel in) {
        super();
        this.adults = in.readInt();
        this.child = in.readInt();
        this.roomCount = in.readString();
        this.child_quantity = in.readString();
        this.adult_qauntity = in.readString();
        this.total_count = in.readString();
        this.current_person_count = in.readInt();
    }

}
