package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

/**
 * One work parameter of the OBD box, carried in a {@link SetParams} list. Its callers read no
 * value of it, so it travels through a Parcel with no fields of its own.
 */
@Keep
public class WorkParams implements Parcelable {

    public WorkParams() {
    }

    WorkParams(Parcel in) {
    }

    public static final Creator<WorkParams> CREATOR = new Creator<WorkParams>() {
        @Override
        public WorkParams createFromParcel(Parcel source) {
            return new WorkParams(source);
        }

        @Override
        public WorkParams[] newArray(int size) {
            return new WorkParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
