package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part of an input sent to the model service: a binder call carries a limited size, so a
 * large input (a camera frame) goes as several parts of one session, in order.
 */
public class Message implements Parcelable {

    private final int session;
    private final int index;
    private final int count;
    private final byte[] data;

    public Message(int session, int index, int count, byte[] data) {
        this.session = session;
        this.index = index;
        this.count = count;
        this.data = data;
    }

    protected Message(Parcel in) {
        session = in.readInt();
        index = in.readInt();
        count = in.readInt();
        data = in.createByteArray();
    }

    public int getSession() {
        return session;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(session);
        dest.writeInt(index);
        dest.writeInt(count);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
