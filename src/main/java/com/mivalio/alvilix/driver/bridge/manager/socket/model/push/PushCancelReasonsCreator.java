package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a PushCancelReasons from a parcel that PushCancelReasons.writeToParcel wrote. */
public class PushCancelReasonsCreator implements Parcelable.Creator<PushCancelReasons> {

    @Override
    public PushCancelReasons createFromParcel(Parcel in) {
        return new PushCancelReasons(in);
    }

    @Override
    public PushCancelReasons[] newArray(int size) {
        return new PushCancelReasons[size];
    }
}
