package com.mivalio.alvilix.driver.component.gaode.domain;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;
import com.mivalio.alvilix.driver.util.PhoneUtils;

/**
 * 定位结果的包装类
 *
 */
public class KDLocation extends KDLatLng {
    /**
     * 海拔
     */
    public double altitude;

    /**
     * 定位 provider
     */
    public String provider;

    /**
     * 方向
     */
    public float bearing;

    /**
     * 速度，单位 m/s
     */
    public float speed;

    /**
     * 精度，单位米
     */
    public float accuracy;

    /**
     * 定位时间
     */
    public long time;

    /**
     * 本地定位时间
     */
    public long localTime;

    /**
     * 是否模拟定位
     */
    public boolean fromMockProvider;

    /**
     * 定位sdk返回的定位类型，如AMapLocation.LOCATION_TYPE_XX
     */
    public int locationType;

    public KDLocation() {
    }

    public KDLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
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
        // The short-circuit keeps isFromMockProvider from being called below JELLY_BEAN_MR2, so on
        // those versions the flag is always false.
        kdLocation.fromMockProvider = PhoneUtils.isMockProviderSupported() && location.isFromMockProvider();
        kdLocation.locationType = location.getLocationType();
        return kdLocation;
    }

    @Override
    public String toString() {
        return "[KDLocation->" +
                " time:" + time +
                " lat:" + lat +
                " lng:" + lng +
                "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * These fields are written after the parent's fields. The Parcel constructor must read them in
     * exactly this order and with the same types, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.altitude);
        dest.writeString(this.provider);
        dest.writeFloat(this.bearing);
        dest.writeFloat(this.speed);
        dest.writeFloat(this.accuracy);
        dest.writeLong(this.time);
        dest.writeLong(this.localTime);
        // The boolean travels as one byte, 1 or 0. Any non-zero byte reads back as true.
        dest.writeByte(this.fromMockProvider ? (byte) 1 : (byte) 0);
        dest.writeInt(this.locationType);
    }

    /**
     * Mirrors writeToParcel field for field. Add or reorder a field in both places together.
     */
    protected KDLocation(Parcel in) {
        super(in);
        this.altitude = in.readDouble();
        this.provider = in.readString();
        this.bearing = in.readFloat();
        this.speed = in.readFloat();
        this.accuracy = in.readFloat();
        this.time = in.readLong();
        this.localTime = in.readLong();
        this.fromMockProvider = in.readByte() != 0;
        this.locationType = in.readInt();
    }

    public static final Parcelable.Creator<KDLocation> CREATOR = new KDLocationCreator();

    /**
     * localTime is not compared, so two wraps of the same fix taken at different moments are
     * equal. Float and double use compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof KDLocation))
            return false;

        KDLocation that = (KDLocation) o;

        if (Double.compare(that.lat, lat) != 0)
            return false;
        if (Double.compare(that.lng, lng) != 0)
            return false;
        if (Double.compare(that.altitude, altitude) != 0)
            return false;
        if (Float.compare(that.bearing, bearing) != 0)
            return false;
        if (Float.compare(that.speed, speed) != 0)
            return false;
        if (Float.compare(that.accuracy, accuracy) != 0)
            return false;
        if (time != that.time)
            return false;
        if (fromMockProvider != that.fromMockProvider)
            return false;
        if (locationType != that.locationType)
            return false;
        return provider != null ? provider.equals(that.provider) : that.provider == null;
    }

    /**
     * lat, lng and localTime are not hashed. Equal objects still get equal hashes, because every
     * hashed field is also compared in equals.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(altitude);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (bearing != +0.0f ? Float.floatToIntBits(bearing) : 0);
        result = 31 * result + (speed != +0.0f ? Float.floatToIntBits(speed) : 0);
        result = 31 * result + (accuracy != +0.0f ? Float.floatToIntBits(accuracy) : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (fromMockProvider ? 1 : 0);
        result = 31 * result + locationType;
        return result;
    }
}
