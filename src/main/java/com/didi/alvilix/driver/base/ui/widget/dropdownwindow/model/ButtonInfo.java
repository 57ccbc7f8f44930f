/*
 * Holds one button's label, jump type and target, emphasis flag and event id. It writes them to a
 * Parcel and rebuilds them through CREATOR.
 */
package com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonInfo implements Parcelable {

    //ui展示文案
    public String text;
    //跳转类型 1 跳转URL 2 app内路由跳转
    public int jumpType;
    //跳转地址 或 跳转地址key
    public String jumpTo;
    //按钮样式是否是突出，0是非突出样式，
    public int isMajor = 1;
    //按钮对应上报埋点
    public String eventId;

    public ButtonInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in this order, and the Parcel constructor reads them in the same
        // order, so adding a field means changing both.
        parcel.writeString(text);
        parcel.writeInt(jumpType);
        parcel.writeString(jumpTo);
        parcel.writeInt(isMajor);
        parcel.writeString(eventId);
    }

    /**
     * isMajor's default of 1 is replaced by whatever value was written.
     */
    public ButtonInfo(Parcel parcel){
        text =  parcel.readString();
        jumpType =  parcel.readInt();
        jumpTo =  parcel.readString();
        isMajor =  parcel.readInt();
        eventId =  parcel.readString();
    }

    public static final Creator<ButtonInfo> CREATOR = new Creator<ButtonInfo>() {
        @Override
        public ButtonInfo createFromParcel(Parcel source) {
            return new ButtonInfo(source);
        }

        @Override
        public ButtonInfo[] newArray(int size) {
            // This returns an array of the requested size.
            return new ButtonInfo[size];
        }

    };

}
