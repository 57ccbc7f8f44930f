package com.mivalio.alvilix.driver.component.gaode.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a KDLocation from a parcel that KDLocation.writeToParcel wrote. */
public class KDLocationCreator implements Parcelable.Creator<KDLocation> {

    @Override
    public KDLocation createFromParcel(Parcel in) {
        return new KDLocation(in);
    }

    @Override
    public KDLocation[] newArray(int size) {
        return new KDLocation[size];
    }
}
