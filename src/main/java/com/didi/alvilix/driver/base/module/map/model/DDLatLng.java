/*
 * Holds a latitude and longitude pair in public fields, writes to and reads from an Android
 * Parcel, and converts to the AMap LatLng and NaviLatLng types.
 */
package com.didi.alvilix.driver.base.module.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

public class DDLatLng implements Cloneable, Parcelable {
    @Keep
    public double lat;
    @Keep
    public double lng;

    public DDLatLng() {
    }

    public DDLatLng(double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
    }

    /**
     * Reads lat, then lng, the same order writeToParcel writes them; KDLocation calls this first
     * and relies on that order.
     */
    public DDLatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DDLatLng> CREATOR = new Creator<DDLatLng>() {
        @Override
        public DDLatLng createFromParcel(Parcel in) {
            return new DDLatLng(in);
        }

        @Override
        public DDLatLng[] newArray(int size) {
            return new DDLatLng[size];
        }
    };

    @Override
    public String toString() {
        return "DDLatLng{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }

    @Deprecated
    public NaviLatLng toNaviLatLng() {
        return new NaviLatLng(lat, lng);
    }

    @Deprecated
    public LatLng toLatLng() {
        return new LatLng(lat, lng);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DDLatLng)) return false;
        DDLatLng pas = (DDLatLng) other;
        // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0; because of
        // instanceof, a subclass instance with the same coordinates also matches.
        return Double.doubleToLongBits(this.lat) == Double.doubleToLongBits(pas.lat) &&
                Double.doubleToLongBits(this.lng) == Double.doubleToLongBits(pas.lng);
    }
}
