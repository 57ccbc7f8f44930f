package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes {@link OBDMode} objects back from a Parcel (written by its writeToParcel).
 */
class OBDModeCreator implements Parcelable.Creator<OBDMode> {

    @Override
    public OBDMode createFromParcel(Parcel source) {
        return new OBDMode(source);
    }

    @Override
    public OBDMode[] newArray(int size) {
        return new OBDMode[size];
    }
}
