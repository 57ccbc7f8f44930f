package com.mivalio.alvilix.driver.component.gaode.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of the driver's map in degrees; the base of locations, markers and changed addresses.
 * It parcels lat then lng, and a subclass writes its own fields after them.
 */
public class KDLatLng implements Parcelable {

    public double lat;
    public double lng;

    public KDLatLng() {
    }

    public KDLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    protected KDLatLng(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KDLatLng> CREATOR = new Creator<KDLatLng>() {
        @Override
        public KDLatLng createFromParcel(Parcel in) {
            return new KDLatLng(in);
        }

        @Override
        public KDLatLng[] newArray(int size) {
            return new KDLatLng[size];
        }
    };
}
