package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes {@link ReportData} objects back from a Parcel (written by its writeToParcel).
 */
class ReportDataCreator implements Parcelable.Creator<ReportData> {

    @Override
    public ReportData createFromParcel(Parcel source) {
        return new ReportData(source);
    }

    @Override
    public ReportData[] newArray(int size) {
        return new ReportData[size];
    }
}
