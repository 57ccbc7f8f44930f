package com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a LocRecord from a parcel that LocRecord.writeToParcel wrote. */
public class LocRecordCreator implements Parcelable.Creator<LocRecord> {

    @Override
    public LocRecord createFromParcel(Parcel in) {
        return new LocRecord(in);
    }

    @Override
    public LocRecord[] newArray(int size) {
        return new LocRecord[size];
    }
}
