/*
 * Holds one notification button's text, jump type, jump target, main-button flag and event id. The
 * constructor and writeToParcel copy these to and from a Parcel, and CREATOR rebuilds instances
 * from one.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.alvilix.driver.util.ModelBean;

public class ButtonInfo implements Parcelable, ModelBean {
    public int isMajor = 1;//是否是主按钮
    public int jumpType;
    public String eventId;

    public String text;
    public String jumpTo;

    public ButtonInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every later value.
     */
    public ButtonInfo(Parcel in) {
        text = in.readString();
        jumpType = in.readInt();
        jumpTo = in.readString();
        isMajor = in.readInt();
        eventId = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(jumpType);
        dest.writeString(jumpTo);
        dest.writeInt(isMajor);
        dest.writeString(eventId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ButtonInfo> CREATOR = new ButtonInfoCreator();
}
