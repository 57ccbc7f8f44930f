package com.mivalio.android.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a LatLngBounds from a parcel that LatLngBounds.writeToParcel wrote. */
public class LatLngBoundsCreator implements Parcelable.Creator<LatLngBounds> {

    @Override
    public LatLngBounds createFromParcel(Parcel in) {
        return new LatLngBounds(in);
    }

    @Override
    public LatLngBounds[] newArray(int size) {
        return new LatLngBounds[size];
    }
}
