/*
 * Extends the coordinate pair with altitude, provider, bearing, speed, accuracy, two timestamps, a
 * location type and a trust level. The two from factories copy a fix from the DIDI location SDK or
 * from AMap into a new instance. The Parcel constructor and writeToParcel move every field in one
 * fixed order after the inherited lat and lng.
 */
package com.didi.alvilix.driver.base.module.map.model;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.Objects;

public class KDLocation extends DDLatLng implements Parcelable {

    public double altitude;
    public String provider;
    public float bearing;
    public float speed;
    public float accuracy;
    /**
     * time is copied from the source fix, while localTime is the device clock when a from factory
     * ran, so the two can differ.
     */
    public long time;
    public long localTime;

    /**
     * locationType holds the AMap location type or, for DIDI fixes, the coordinate type;
     * trustedLevel is set only from AMap and stays 0 for DIDI fixes.
     */
    public int locationType;
    public int trustedLevel;

    public KDLocation() {
    }

    public KDLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static KDLocation from(DIDILocation didiLocation) {
        KDLocation kdLocation = new KDLocation();
        kdLocation.lat = didiLocation.getLatitude();
        kdLocation.lng = didiLocation.getLongitude();
        kdLocation.provider = didiLocation.getProvider();
        kdLocation.accuracy = didiLocation.getAccuracy();
        kdLocation.altitude = didiLocation.getAltitude();
        kdLocation.bearing = didiLocation.getBearing();
        kdLocation.speed = didiLocation.getSpeed();
        kdLocation.time = didiLocation.getTime();
        kdLocation.localTime = System.currentTimeMillis();
        kdLocation.locationType = didiLocation.getCoordinateType();
        return kdLocation;
    }

    public static KDLocation from(AMapLocation location) {
        KDLocation kdLocation = new KDLocation();
        kdLocation.lat = location.getLatitude();
        kdLocation.lng = location.getLongitude();
        kdLocation.provider = location.getProvider();
        kdLocation.accuracy = location.getAccuracy();
        kdLocation.altitude = location.getAltitude();
        kdLocation.bearing = location.getBearing();
        kdLocation.speed = location.getSpeed();
        kdLocation.time = location.getTime();
        kdLocation.localTime = System.currentTimeMillis();
        kdLocation.locationType = location.getLocationType();
        kdLocation.trustedLevel = location.getTrustedLevel();
        return kdLocation;
    }

    /**
     * Reads in exactly the order writeToParcel writes, lat and lng through super, then altitude
     * through trustedLevel; a change on one side must be made on the other.
     */
    public KDLocation(Parcel in) {
        super(in);
        altitude = in.readDouble();
        provider = in.readString();
        bearing = in.readFloat();
        speed = in.readFloat();
        accuracy = in.readFloat();
        time = in.readLong();
        localTime = in.readLong();
        locationType = in.readInt();
        trustedLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(altitude);
        dest.writeString(provider);
        dest.writeFloat(bearing);
        dest.writeFloat(speed);
        dest.writeFloat(accuracy);
        dest.writeLong(time);
        dest.writeLong(localTime);
        dest.writeInt(locationType);
        dest.writeInt(trustedLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a KDLocation with all its extra fields, hiding the inherited DDLatLng.CREATOR.
     */
    public static final Creator<KDLocation> CREATOR = new Creator<KDLocation>() {
        @Override
        public KDLocation createFromParcel(Parcel in) {
            return new KDLocation(in);
        }

        @Override
        public KDLocation[] newArray(int size) {
            return new KDLocation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of getClass, a plain DDLatLng or another subclass never equals a KDLocation,
        // even with the same coordinates; trustedLevel is not compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        KDLocation that = (KDLocation) o;
        return Double.compare(that.altitude, altitude) == 0 &&
                Float.compare(that.bearing, bearing) == 0 &&
                Float.compare(that.speed, speed) == 0 &&
                Float.compare(that.accuracy, accuracy) == 0 &&
                time == that.time &&
                localTime == that.localTime &&
                locationType == that.locationType &&
                Objects.equals(provider, that.provider);
    }

    @Override
    public int hashCode() {
        // Leaves out lat, lng and trustedLevel; every field used here is also compared in equals,
        // so equal objects still hash alike.
        return Objects.hash(altitude, provider, bearing, speed, accuracy, time, localTime, locationType);
    }

    @Override
    public String toString() {
        // Prints only time and coordinates.
        return "[KDLocation-> time:" + time + " lat:" + lat + " lng:" + lng + "]";

    }

}
