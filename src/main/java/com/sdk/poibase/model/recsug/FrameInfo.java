package com.sdk.poibase.model.recsug;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The frame drawn around a poi tag (RpcPoiBaseInfoTag.frame_info). The client only carries it,
 * also through a Parcel with its tag.
 */
public class FrameInfo implements Serializable, Parcelable {

    public FrameInfo() {
    }

    protected FrameInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };
}
