package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.alvilix.driver.util.ModelBean;
import com.mivalio.keep.annotation.KeepAnnotation;

/**
 * The "listen" part of a push message's JSON (what is to be played of it); it travels with the
 * message in parcels.
 */
@KeepAnnotation
public class Listen implements Parcelable, ModelBean {

    public Listen() {
    }

    public Listen(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Listen> CREATOR = new ListenCreator();
}
