package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes {@link SetParams} objects back from a Parcel (written by its writeToParcel).
 */
class SetParamsCreator implements Parcelable.Creator<SetParams> {

    @Override
    public SetParams createFromParcel(Parcel source) {
        return new SetParams(source);
    }

    @Override
    public SetParams[] newArray(int size) {
        return new SetParams[size];
    }
}
