package com.mivalio.alvilix.driver.ui.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a DiscardReason from a parcel that DiscardReason.writeToParcel wrote. */
public class DiscardReasonCreator implements Parcelable.Creator<DiscardReason> {

    @Override
    public DiscardReason createFromParcel(Parcel in) {
        return new DiscardReason(in);
    }

    @Override
    public DiscardReason[] newArray(int size) {
        return new DiscardReason[size];
    }
}
