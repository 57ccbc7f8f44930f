/*
 * Holds one location point between the location SDK and the track-upload LocationInfo message. A
 * point is either copied from a DIDILocation or filled in field by field through the setters. The
 * SDK constructor derives locType from the provider name and stamps cTime with the current
 * wall-clock time. The public parseLocationType(int) maps a stored type code back to a
 * LocationType when the point is uploaded, and both times are held in milliseconds.
 */
package com.didi.alvilix.driver.base.module.track.location;

import com.didi.trackupload.sdk.datachannel.protobuf.LocationType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.io.Serializable;

/**
 * 定位SDK返回的定位信息与TrackUpload SDK中LocationInfo之间的中间数据层。
 */
public class HMDDTrackLocation implements Serializable {

    public HMDDTrackLocation() {}

    public HMDDTrackLocation(DIDILocation didiLocation) {
        lng = didiLocation.getLongitude();
        lat = didiLocation.getLatitude();
        altitude = didiLocation.getAltitude();
        bearing = didiLocation.getBearing();
        speed = didiLocation.getSpeed();
        accuracy = didiLocation.getAccuracy();
        // The type is derived from the provider string and stored as the enum's integer value.
        locType = parseLocationType(didiLocation).getValue();
        provider = didiLocation.getProvider();
        // Fix time from getLocalTime, kept in milliseconds.
        locTime = didiLocation.getLocalTime();
        // Creation time of this object in milliseconds since the epoch, taken when the SDK fix is
        // converted.
        cTime = System.currentTimeMillis();
    }

    /**
     * Maps 1 to LOC_GPS and 2 to LOC_NET; 3 and any other value, such as 0 or -1, give LOC_OTHER.
     */
    public static LocationType parseLocationType(int locType) {
        switch (locType) {
            case 1:
                return LocationType.LOC_GPS;
            case 2:
                return LocationType.LOC_NET;
            case 3:
            default:
                return LocationType.LOC_OTHER;
        }
    }

    /**
     * nlp_network, didi_wifi and tencent_network map to LOC_NET and gps maps to LOC_GPS;
     * didi_cell, unknown names and a null location or provider all give LOC_OTHER.
     */
    private static LocationType parseLocationType(DIDILocation didiLocation) {
        String provider = didiLocation != null ? didiLocation.getProvider() : null;
        if (provider != null) {
            switch (provider) {
                case "nlp_network":
                case "didi_wifi":
                case "tencent_network":
                    return LocationType.LOC_NET;
                case "didi_cell":
                    return LocationType.LOC_OTHER;
                case "gps":
                    return LocationType.LOC_GPS;
                default:
                    break;
            }
        }
        return LocationType.LOC_OTHER;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    public long getCTime() {
        return cTime;
    }

    public void setCTime(long cTime) {
        this.cTime = cTime;
    }

    @Override
    public String toString() {
        return "HMDDTrackLocation{" +
                "lng=" + lng +
                ", lat=" + lat +
                ", altitude=" + altitude +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", accuracy=" + accuracy +
                ", locType=" + locType +
                ", provider='" + provider + '\'' +
                ", locTime=" + locTime +
                ", cTime=" + cTime +
                '}';
    }

    private double lng;
    private double lat;
    private double altitude;
    private double bearing;
    private double speed;
    private double accuracy;
    /**
     * Integer value of a LocationType, read back through parseLocationType(int) at upload.
     */
    private int locType;
    private String provider;
    private long locTime;
    /**
     * Milliseconds from System.currentTimeMillis when built from an SDK fix, otherwise whatever
     * the setter was given.
     */
    private long cTime;
}
