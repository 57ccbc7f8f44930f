/*
 * Holds a type and the text that DropDownInfoView speaks from content, and passes both through a
 * Parcel.
 */
package com.didi.alvilix.driver.base.ui.widget.dropdownwindow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Listen implements Parcelable {
    //表示通知内容type类型
    public int type;
    public String content;
    public Listen() {
    }

    public Listen(Parcel parcel){
        this.type = parcel.readInt();
        this.content = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // type, then content; the Parcel constructor reads them back in that same order, so both
        // must change together.
        parcel.writeInt(type);
        parcel.writeString(content);
    }

    public static final Creator<Listen> CREATOR = new Creator<Listen>() {
        @Override
        public Listen createFromParcel(Parcel source) {

            return new Listen(source);
        }

        @Override
        public Listen[] newArray(int size) {
            // This returns an array of the requested size.
            return new Listen[size];
        }

    };
}
