package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes {@link CarInfo} objects back from a Parcel (written by its writeToParcel).
 */
class CarInfoCreator implements Parcelable.Creator<CarInfo> {

    @Override
    public CarInfo createFromParcel(Parcel source) {
        return new CarInfo(source);
    }

    @Override
    public CarInfo[] newArray(int size) {
        return new CarInfo[size];
    }
}
