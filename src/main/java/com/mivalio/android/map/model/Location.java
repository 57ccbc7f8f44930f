/*
 * Holds one position fix (coordinates, motion, accuracy, timing, origin and type) and moves it
 * through an Android Parcel. equals compares coordinates, altitude, motion, accuracy, time, mock
 * flag, type and provider. hashCode combines only a subset of those fields and leaves out latitude
 * and longitude, so equal objects still share a hash. The Parcel constructor has to read fields in
 * exactly the order writeToParcel writes them.
 */
package com.mivalio.android.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置信息
 */
public class Location implements Parcelable {
    public double latitude;
    public double longitude;
    public double altitude;

    public String city;
    public String cityCode;

    public String provider;

    public float bearing;
    public float speed;
    public float accuracy;
    public long time;

    /**
     * Left out of equals and hashCode, unlike time, but still parcelled.
     */
    public long localTime;

    public boolean fromMockProvider;

    public int locationType;

    public Location() {
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Location)) return false;

        Location location = (Location)o;

        // Double.compare and Float.compare treat NaN as equal to NaN and tell 0.0 apart from -0.0,
        // unlike ==.
        if (Double.compare(location.latitude, latitude) != 0) return false;
        if (Double.compare(location.longitude, longitude) != 0)
            return false;
        if (Double.compare(location.altitude, altitude) != 0) return false;
        if (Float.compare(location.bearing, bearing) != 0) return false;
        if (Float.compare(location.speed, speed) != 0) return false;
        if (Float.compare(location.accuracy, accuracy) != 0) return false;
        if (time != location.time) return false;
        if (fromMockProvider != location.fromMockProvider) return false;
        if (locationType != location.locationType) return false;
        // Null-safe: two null providers count as equal.
        return provider != null ? provider.equals(location.provider) : location.provider == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(altitude);
        // Folds the 64-bit pattern into an int by XOR-ing its high and low halves; time gets the
        // same fold below.
        result = (int)(temp ^ (temp >>> 32));
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        // -0.0f == +0.0f is true, so both hash to 0 even though equals separates them; that is
        // allowed, since unequal objects may share a hash.
        result = 31 * result + (bearing != +0.0f ? Float.floatToIntBits(bearing) : 0);
        result = 31 * result + (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
        result = 31 * result + (accuracy != +0.0f ? Float.floatToIntBits(accuracy) : 0);
        result = 31 * result + (int)(time ^ (time >>> 32));
        result = 31 * result + (fromMockProvider ? 1 : 0);
        result = 31 * result + locationType;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("p: ").append(provider)
               .append(" Lat: ").append(latitude)
               .append(" Lng: ").append(longitude)
               .append(" speed: ").append(speed * 3.6)
               .append(" accuracy: ").append(accuracy);
        return builder.toString();
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public static final Creator<Location> CREATOR
            = new LocationCreator();

    Location(Parcel parcel) {
        // Order matches writeToParcel field by field; reordering either side would shift every
        // later read.
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        altitude = parcel.readDouble();

        provider = parcel.readString();

        bearing = parcel.readFloat();
        speed = parcel.readFloat();
        accuracy = parcel.readFloat();
        time = parcel.readLong();

        localTime = parcel.readLong();

        // The boolean travels as a byte: 1 for true, 0 for false.
        fromMockProvider = parcel.readByte() != 0;

        locationType = parcel.readInt();
        cityCode = parcel.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);

        dest.writeString(provider);

        dest.writeFloat(bearing);
        dest.writeFloat(speed);
        dest.writeFloat(accuracy);
        dest.writeLong(time);

        dest.writeLong(localTime);

        dest.writeByte(fromMockProvider ? (byte)1 : 0);

        dest.writeInt(locationType);
        dest.writeString(cityCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
