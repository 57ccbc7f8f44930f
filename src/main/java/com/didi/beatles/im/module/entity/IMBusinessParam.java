package com.didi.beatles.im.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** What opens a chat page: the session, both sides of the chat, the business and the order. */
public class IMBusinessParam implements Parcelable {

    private long sessionId;
    private long selfUid;
    private long peerUid;
    private int businessId;
    private String secret;
    private String orderId;
    private String peerUserName;
    private String peerUserAvatar;
    private String selfUserName;
    private String selfUserAvatar;
    /** 1 when the message being sent is a quick word. */
    public int isQuick;

    public IMBusinessParam() {
    }

    protected IMBusinessParam(Parcel in) {
        sessionId = in.readLong();
        selfUid = in.readLong();
        peerUid = in.readLong();
        businessId = in.readInt();
        secret = in.readString();
        orderId = in.readString();
        peerUserName = in.readString();
        peerUserAvatar = in.readString();
        selfUserName = in.readString();
        selfUserAvatar = in.readString();
        isQuick = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeLong(selfUid);
        dest.writeLong(peerUid);
        dest.writeInt(businessId);
        dest.writeString(secret);
        dest.writeString(orderId);
        dest.writeString(peerUserName);
        dest.writeString(peerUserAvatar);
        dest.writeString(selfUserName);
        dest.writeString(selfUserAvatar);
        dest.writeInt(isQuick);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMBusinessParam> CREATOR = new Creator<IMBusinessParam>() {
        @Override
        public IMBusinessParam createFromParcel(Parcel in) {
            return new IMBusinessParam(in);
        }

        @Override
        public IMBusinessParam[] newArray(int size) {
            return new IMBusinessParam[size];
        }
    };

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSelfUid() {
        return selfUid;
    }

    /** Drops the session's secret: it is to be asked again. */
    public void clearSecret() {
        secret = null;
    }

    public String getPeerUserName() {
        return peerUserName;
    }

    public String getPeerUserAvatar() {
        return peerUserAvatar;
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPeerUserName(String peerUserName) {
        this.peerUserName = peerUserName;
    }

    public void setPeerUserAvatar(String peerUserAvatar) {
        this.peerUserAvatar = peerUserAvatar;
    }

    public void setSelfUserName(String selfUserName) {
        this.selfUserName = selfUserName;
    }

    public void setSelfUserAvatar(String selfUserAvatar) {
        this.selfUserAvatar = selfUserAvatar;
    }
}
