package com.mivalio.android.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a Location from a parcel that Location.writeToParcel wrote. */
public class LocationCreator implements Parcelable.Creator<Location> {

    @Override
    public Location createFromParcel(Parcel in) {
        return new Location(in);
    }

    @Override
    public Location[] newArray(int size) {
        return new Location[size];
    }
}
