package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a Content from a parcel that Content.writeToParcel wrote. */
public class ContentCreator implements Parcelable.Creator<Content> {

    @Override
    public Content createFromParcel(Parcel in) {
        return new Content(in);
    }

    @Override
    public Content[] newArray(int size) {
        return new Content[size];
    }
}
