/*
 * Stores one speech recognition result as a Room table row keyed by its timestamp, and lets it
 * travel between Android components as a Parcelable. The timestamp is both the primary key and the
 * sole basis of equals and hashCode, so two results with the same time count as the same row and
 * the same object. The parcel write and both parcel read paths use the same field order: asrText,
 * time, oids, clientType.
 */
package com.didi.sdk.audiorecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 *  asr语音识别结果表
 */
@Entity(tableName = AsrResult.TABLE_NAME)
public class AsrResult implements Parcelable {

    public static final String TABLE_NAME = "asr_result";

    /**
     * Primary key of the row, so inserting two results with the same time collides on this column.
     */
    @PrimaryKey
    @ColumnInfo(name = "time")
    private long time;
    /**
     * 语音识别结果
     */
    @ColumnInfo(name = "asrText")
    private String asrText;

    /**
     * 订单Id
     */
    @ColumnInfo(name = "oids")
    private String oids;

    /**
     * 客户端类型
     */
    @ColumnInfo(name = "clientType")
    private int clientType;

    /**
     * Lets Room and callers build an empty instance and fill it through the setters.
     */
    public AsrResult() {
    }

    public String getAsrText() {
        return asrText;
    }

    public int getClientType() {
        return clientType;
    }

    public String getOids() {
        return oids;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int by XOR-ing its high and low halves: time 0x100000002
        // has high half 1 and low half 2, giving 3.
        return (int) (time ^ (time >>> 32));
    }

    /**
     * Refills an existing instance in the same order writeToParcel uses; reading in any other
     * order would put values into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.asrText = source.readString();
        this.time = source.readLong();
        this.oids = source.readString();
        this.clientType = source.readInt();
    }

    public void setAsrText(String asrText) {
        this.asrText = asrText;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setOids(String oids) {
        this.oids = oids;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "RecordResult{" +
                ", asrText='" + asrText + '\'' +
                ", audioFilePath='" + time + '\'' +
                ", oids='" + oids +
                ", clientType='" + clientType +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on time alone, matching the primary key.
        return this == o || o != null && this.getClass() == o.getClass() && time == ((AsrResult) o).time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with readFromParcel and the Parcel constructor.
        dest.writeString(this.asrText);
        dest.writeLong(this.time);
        dest.writeString(this.oids);
        dest.writeInt(this.clientType);
    }

    /**
     * Used by CREATOR to rebuild an instance from a parcel written by writeToParcel.
     */
    public AsrResult(Parcel in) {
        this.asrText = in.readString();
        this.time = in.readLong();
        this.oids = in.readString();
        this.clientType = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this field to recreate AsrResult objects and arrays.
     */
    public static final Creator<AsrResult> CREATOR = new Creator<AsrResult>() {

        @Override
        public AsrResult createFromParcel(Parcel source) {
            return new AsrResult(source);
        }

        @Override
        public AsrResult[] newArray(int size) {
            return new AsrResult[size];
        }
    };

}
