package com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes an AcceptOrderDriverInfo from a parcel that its writeToParcel wrote. */
public class DriverInfoCreator implements Parcelable.Creator<AcceptOrderDriverInfo> {

    @Override
    public AcceptOrderDriverInfo createFromParcel(Parcel in) {
        return new AcceptOrderDriverInfo(in);
    }

    @Override
    public AcceptOrderDriverInfo[] newArray(int size) {
        return new AcceptOrderDriverInfo[size];
    }
}
