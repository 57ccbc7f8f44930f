/*
 * Location point that adds a driving state and a time to LatLng and extends its Parcelable form.
 * The parent fields are written and read first, then time, then drivingState.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.android.map.model.LatLng;

@KeepAnnotation
public class LocRecord extends LatLng {

    public static final Parcelable.Creator<LocRecord> CREATOR = new LocRecordCreator();

    public int drivingState;    //驾驶状态
    public long time; //时间

    /**
     * Leaves drivingState and time at 0 until set.
     */
    public LocRecord(double latitude, double longitude) {
        super(latitude, longitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first; time is then written before drivingState, the reverse of their
        // declaration order.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.time);
        dest.writeInt(this.drivingState);
    }

    protected LocRecord(Parcel in) {
        // Must read the parent data first, then time and then drivingState, mirroring
        // writeToParcel.
        super(in);
        this.time = in.readLong();
        this.drivingState = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
