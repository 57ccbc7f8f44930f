package com.mivalio.android.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A point on the map in degrees: lat then lng, which is also the parcel order. */
public class LatLng implements Parcelable {

    public double lat;
    public double lng;

    /** The same point as the AMap navigator takes it. */
    public com.amap.api.navi.model.NaviLatLng toNaviLatLng() {
        return new com.amap.api.navi.model.NaviLatLng(lat, lng);
    }

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    protected LatLng(Parcel in) {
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

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
