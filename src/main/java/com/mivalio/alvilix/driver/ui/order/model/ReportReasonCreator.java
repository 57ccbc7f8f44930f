package com.mivalio.alvilix.driver.ui.order.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a ReportReason from a parcel that ReportReason.writeToParcel wrote. */
public class ReportReasonCreator implements Parcelable.Creator<ReportReason> {

    @Override
    public ReportReason createFromParcel(Parcel in) {
        return new ReportReason(in);
    }

    @Override
    public ReportReason[] newArray(int size) {
        return new ReportReason[size];
    }
}
