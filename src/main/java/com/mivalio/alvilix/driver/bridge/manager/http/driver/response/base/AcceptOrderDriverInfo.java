/*
 * Parcelable driver record carrying an id, name, icon, distance and a bind string; it is written
 * and read field by field in a fixed order. CREATOR supplies the unparcelling entry point.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.keep.annotation.KeepAnnotation;

@KeepAnnotation
public class AcceptOrderDriverInfo implements Parcelable {

    public static final Creator<AcceptOrderDriverInfo> CREATOR = new DriverInfoCreator();

    public long did;
    public String name; // 姓名
    public String icon; // 头像
    public int distance; // 距离
    public String bindData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, string, string, int, string; the Parcel constructor must read in
        // this same order.
        dest.writeLong(this.did);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeInt(this.distance);
        dest.writeString(this.bindData);
    }

    public AcceptOrderDriverInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later field.
     */
    AcceptOrderDriverInfo(Parcel in) {
        this.did = in.readLong();
        this.name = in.readString();
        this.icon = in.readString();
        this.distance = in.readInt();
        this.bindData = in.readString();
    }

}
