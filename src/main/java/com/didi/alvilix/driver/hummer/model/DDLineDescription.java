/*
 * Moves a line's color, width, route id, route length and tag through Android Parcels. The
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR hands that
 * constructor to the framework. Reordering only one side would load values into the wrong fields.
 */
package com.didi.alvilix.driver.hummer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DDLineDescription implements Parcelable {

    public String color;
    public int width;
    public int routeId;
    public int routeLength;
    public String tag;

    public DDLineDescription(Parcel in) {
        color = in.readString();
        width = in.readInt();
        routeId = in.readInt();
        routeLength = in.readInt();
        tag = in.readString();
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeInt(width);
        dest.writeInt(routeId);
        dest.writeInt(routeLength);
        dest.writeString(tag);
    }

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
