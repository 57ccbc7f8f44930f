package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The model service's answer to an input: the model's output as bytes and the time each step
 * took.
 */
public class ProcessResultData implements Parcelable {

    private final byte[] data;
    private final long[] processTimesInMills;

    public ProcessResultData(byte[] data, PerformanceData performanceData) {
        this.data = data;
        this.processTimesInMills = performanceData == null ? null : performanceData.getProcessTimesInMills();
    }

    protected ProcessResultData(Parcel in) {
        data = in.createByteArray();
        processTimesInMills = in.createLongArray();
    }

    public byte[] getData() {
        return data;
    }

    public PerformanceData getPerformanceData() {
        PerformanceData performanceData = new PerformanceData();
        performanceData.setProcessTimesInMills(processTimesInMills);
        return performanceData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeLongArray(processTimesInMills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessResultData> CREATOR = new Creator<ProcessResultData>() {
        @Override
        public ProcessResultData createFromParcel(Parcel in) {
            return new ProcessResultData(in);
        }

        @Override
        public ProcessResultData[] newArray(int size) {
            return new ProcessResultData[size];
        }
    };
}
