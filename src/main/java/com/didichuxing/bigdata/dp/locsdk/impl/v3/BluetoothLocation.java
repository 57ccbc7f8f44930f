/*
 * Holds one location carried over the Bluetooth transfer channel: float coordinates, a source
 * byte, the sender's timestamps and the local receipt times. sourceOf maps a DIDILocation provider
 * to a source code on the sending side. isSourceValid and isIndirectSource classify that code on
 * the receiving side. toLocation builds an android Location stamped with the local receipt times.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;

public class BluetoothLocation {
    public float longitude;
    public float latitude;
    public float accuracy;
    public float bearing;
    public float speed;
    public float altitude;
    public byte source;
    /**
     * The two sender timestamps are filled from the map keys that BluetoothTransferManager writes
     * from the sender's getTime and getLocalTime.
     */
    public long timestampLoc;
    public long timestampMobile;
    public long localElapsedRealtime;// 收到位置时的开机时长
    public long localTime;// 收到位置时的系统时间

    public static final String PROVIDER_NAME = "didi_bluetooth_transfer";

    /**
     * As a signed byte this is -1, which falls outside the 0 to 4 range that isSourceValid
     * accepts.
     */
    public static final byte SOURCE_UNKNOWN  = (byte) 0xFF;

    public static final byte SOURCE_GPS        = 0;
    public static final byte SOURCE_NETWORK    = 1;
    public static final byte SOURCE_FUSED      = 2;
    public static final byte SOURCE_PASSIVE    = 3;
    public static final byte SOURCE_BLUETOOTH  = 4;

    /**
     * Compares the provider string with each known DIDILocation provider. Any other provider,
     * including null, yields SOURCE_UNKNOWN; a null location throws.
     */
    public static byte sourceOf(DIDILocation location) {
        String provider = location.getProvider();
        if (DIDILocation.PROVIDER_FUSED.equals(provider)) {
            return SOURCE_FUSED;
        }
        if (DIDILocation.PROVIDER_GPS.equals(provider)) {
            return SOURCE_GPS;
        }
        if (DIDILocation.PROVIDER_NETWORK.equals(provider)) {
            return SOURCE_NETWORK;
        }
        if (DIDILocation.PROVIDER_PASSIVE.equals(provider)) {
            return SOURCE_PASSIVE;
        }
        if (DIDILocation.PROVIDER_BLUETOOTH.equals(provider)) {
            return SOURCE_BLUETOOTH;
        }
        return SOURCE_UNKNOWN;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public long getLocalElapsedRealtime() {
        return localElapsedRealtime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public byte getSource() {
        return source;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTimestampLoc() {
        return timestampLoc;
    }

    public long getTimestampMobile() {
        return timestampMobile;
    }

    /**
     * Also returns true for any code outside the known set, such as SOURCE_UNKNOWN, as well as for
     * fused, passive and Bluetooth.
     */
    public boolean isIndirectSource() {
        // True unless the source is GPS or network
        return source != SOURCE_NETWORK && source != SOURCE_GPS;
    }

    /**
     * Accepts only codes 0 through 4. For example, 5 and the byte -1 both fail.
     */
    public boolean isSourceValid() {
        return source >= SOURCE_GPS && source <= SOURCE_BLUETOOTH;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setLocalElapsedRealtime(long localElapsedRealtime) {
        this.localElapsedRealtime = localElapsedRealtime;
    }

    @Override
    public String toString() {
        return "BluetoothLocationWrapper{" +
                "lng=" + longitude +
                ", lat=" + latitude +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", altitude=" + altitude +
                ", source=" + source +
                ", timestapLoc=" + timestampLoc +
                ", timestapMobile=" + timestampMobile +
                ", localElapsedRealtime=" + localElapsedRealtime +
                ", localTime=" + localTime +
                '}';
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTimestampLoc(long timestapLoc) {
        this.timestampLoc = timestapLoc;
    }

    public void setTimestampMobile(long timestapMobile) {
        this.timestampMobile = timestapMobile;
    }

    /**
     * The provider is PROVIDER_NAME. Time comes from localTime, the receipt moment on this device,
     * not from the sender's timestampLoc.
     */
    public Location toLocation() {
        Location location = new Location(PROVIDER_NAME);
        location.setLatitude(Utils.floatToDouble(latitude));
        location.setLongitude(Utils.floatToDouble(longitude));
        location.setAccuracy(accuracy);
        location.setBearing(bearing);
        location.setSpeed(speed);
        location.setAltitude(Utils.floatToDouble(altitude));
        location.setTime(localTime);
        // Converts milliseconds to nanoseconds: 5000 ms since boot becomes 5,000,000,000 ns.
        location.setElapsedRealtimeNanos(localElapsedRealtime * 1000000L);
        return location;
    }
}
