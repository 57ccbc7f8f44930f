package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a Info from a parcel that Info.writeToParcel wrote. */
public class InfoCreator implements Parcelable.Creator<Info> {

    @Override
    public Info createFromParcel(Parcel in) {
        return new Info(in);
    }

    @Override
    public Info[] newArray(int size) {
        return new Info[size];
    }
}
