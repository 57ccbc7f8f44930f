package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a Listen from a parcel that Listen.writeToParcel wrote. */
public class ListenCreator implements Parcelable.Creator<Listen> {

    @Override
    public Listen createFromParcel(Parcel in) {
        return new Listen(in);
    }

    @Override
    public Listen[] newArray(int size) {
        return new Listen[size];
    }
}
