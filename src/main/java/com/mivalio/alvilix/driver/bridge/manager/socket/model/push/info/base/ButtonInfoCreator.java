package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a ButtonInfo from a parcel that ButtonInfo.writeToParcel wrote. */
public class ButtonInfoCreator implements Parcelable.Creator<ButtonInfo> {

    @Override
    public ButtonInfo createFromParcel(Parcel in) {
        return new ButtonInfo(in);
    }

    @Override
    public ButtonInfo[] newArray(int size) {
        return new ButtonInfo[size];
    }
}
