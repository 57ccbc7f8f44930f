package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a PushSmoothMoveSwitcher from a parcel that PushSmoothMoveSwitcher.writeToParcel wrote. */
public class PushSmoothMoveSwitcherCreator implements Parcelable.Creator<PushSmoothMoveSwitcher> {

    @Override
    public PushSmoothMoveSwitcher createFromParcel(Parcel in) {
        return new PushSmoothMoveSwitcher(in);
    }

    @Override
    public PushSmoothMoveSwitcher[] newArray(int size) {
        return new PushSmoothMoveSwitcher[size];
    }
}
