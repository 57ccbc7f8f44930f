/*
 * Line style (color string, width, route id, route length) that Android passes through a Parcel.
 * writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package com.didi.ph.amp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DDLineDescription implements Parcelable {
    public String color;
    public int width;
    public int routeId;
    /**
     * Package-private, so outside this package it is set only by reading a Parcel.
     */
    int routeLength;

    /**
     * Reads in the order writeToParcel writes; changing one order without the other shifts every
     * later field.
     */
    public DDLineDescription(Parcel in) {
        color = in.readString();
        width = in.readInt();
        routeId = in.readInt();
        routeLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(color);
        out.writeInt(width);
        out.writeInt(routeId);
        out.writeInt(routeLength);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<DDLineDescription> CREATOR = new Creator<DDLineDescription>() {
        @Override
        public DDLineDescription createFromParcel(Parcel in) {
            return new DDLineDescription(in);
        }

        @Override
        public DDLineDescription[] newArray(int size) {
            return new DDLineDescription[size];
        }
    };
}
