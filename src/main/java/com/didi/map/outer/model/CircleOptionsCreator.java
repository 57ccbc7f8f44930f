/*
 * Parcelable.Creator that rebuilds CircleOptions through its Parcel constructor and allocates
 * typed arrays for the Parcel framework.
 */
package com.didi.map.outer.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CircleOptionsCreator implements Parcelable.Creator<CircleOptions> {
    public CircleOptionsCreator() {
    }

    public CircleOptions createFromParcel(Parcel parcel) {
        return new CircleOptions(parcel);
    }

    public CircleOptions[] newArray(int size) {
        return new CircleOptions[size];
    }
}
