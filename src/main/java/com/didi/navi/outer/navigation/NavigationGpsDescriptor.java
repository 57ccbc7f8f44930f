/*
 * Describes one location fix handed to navigation: position, speed, heading, accuracy and time,
 * the raw and map-matched readings, nvdr direction and distance, floor, source and provider. Most
 * fields are public and also have plain getters or setters. Helpers classify the provider string
 * by looking for gps or vdr in it, compare two fixes by their motion values, and format a fix for
 * logs.
 */
package com.didi.navi.outer.navigation;

import com.didi.hawaii.utils.StringUtil;

public class NavigationGpsDescriptor {
    /**
     * TYPE_NVDR and TYPE_FUSED share the value 4, so a comparison against either one accepts both.
     */
    public static final int TYPE_NVDR = 4;
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";
    public static final int ERROR_NOT_FOUND = 404;
    public static final int TYPE_GPS_FIX = 1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_DR = 2;
    public static final int TYPE_MAP_MATCHED = 3;
    public static final int TYPE_FUSED = 4;
    public static final int SOURCE_UNKNOWN = 0;
    public static final int SOURCE_SATELLITE = 1;
    public static final int SOURCE_CELL = 2;
    /**
     * time, accuracy, speedAccuracy and satelliteCount start at -1, as do the nvdr, floor, matched
     * and raw fields below. Position, speed and heading start at 0.
     */
    public long time = -1L;
    public double longitude = 0.0D;
    public double latitude = 0.0D;
    public float speed = 0.0F;
    public float accuracy = -1.0F;
    public float heading = 0.0F;
    public long receiveTime = 0L;
    public double distanceTraveled = 0.0D;
    public String provider = "";
    public String locationType = "";
    public float speedAccuracy = -1.0F;
    public String roadName = "";
    public int satelliteCount = -1;
    /** The fix's altitude (m) and the location SDK's fusion strategy, as the route requests send them. */
    public double altitude = 0.0D;
    public String flpStrategy = "";
    public float nvdrDirection = -1.0F;
    public float nvdrDistance = -1.0F;
    public int floor = -1;
    public int sourceType = 0;
    public double matchedLongitude = -1.0D;
    public double matchedLatitude = -1.0D;
    public float rawHeading = -1.0F;
    public float rawSpeed = -1.0F;
    /** The device's clock when the fix was taken (ms). */
    public long localTime = 0L;
    /** The fix as measured, before fusion: position, accuracy and direction. */
    public double orgLng = 0.0D;
    public double orgLat = 0.0D;
    public double orgAcc = 0.0D;
    public double orgDir = 0.0D;
    /**
     * Matches case-insensitively anywhere in the string, so GPS, nvdr and fused_gps all pass. A
     * null provider makes toLowerCase throw NullPointerException, unlike in hasGpsOrVdrProvider.
     */
    public static boolean isGpsOrVdr(String provider) {
        return provider.toLowerCase().contains("gps") || provider.toLowerCase().contains("vdr");
    }

    public NavigationGpsDescriptor() {
    }

    public void setNvdrDirection(float nvdrDirection) {
        this.nvdrDirection = nvdrDirection;
    }

    public void setNvdrDistance(float nvdrDistance) {
        this.nvdrDistance = nvdrDistance;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRawSpeed(float rawSpeed) {
        this.rawSpeed = rawSpeed;
    }

    public void setRawHeading(float rawHeading) {
        this.rawHeading = rawHeading;
    }

    public void setMatchedLatitude(double lat) {
        this.matchedLatitude = lat;
    }

    public void setMatchedLongitude(double lon) {
        this.matchedLongitude = lon;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public float getSpeed() {
        return this.speed;
    }

    public double getDistanceTraveled() {
        return this.distanceTraveled;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    /**
     * getAddress and getDescription always return null; no field backs them.
     */
    public String getAddress() {
        return null;
    }

    public float getNvdrDirection() {
        return this.nvdrDirection;
    }

    public float getNvdrDistance() {
        return this.nvdrDistance;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public int getFloor() {
        return this.floor;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getDescription() {
        return null;
    }

    public float getRawSpeed() {
        return this.rawSpeed;
    }

    public float getRawHeading() {
        return this.rawHeading;
    }

    public double getMatchedLatitude() {
        return this.matchedLatitude;
    }

    public double getMatchedLongitude() {
        return this.matchedLongitude;
    }

    /**
     * Latitude comes first: a fix at latitude 39.9 and longitude 116.4 gives 39.9,116.4.
     */
    public String getLocationString() {
        return this.latitude + "," + this.longitude;
    }

    public String getProvider() {
        return this.provider;
    }

    public int getSatelliteCount() {
        return this.satelliteCount;
    }

    public String getLocationType() {
        return this.locationType;
    }

    public float getHeading() {
        return this.heading;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    @Override
    public String toString() {
        // Log order is latitude, longitude, heading, receive time, fix time, provider, accuracy,
        // nvdr direction, nvdr distance, source type, floor, location type and satellite count;
        // speed is left out.
        return "[" + this.latitude + ", " + this.longitude + ", " + this.heading + ", " + this.receiveTime + ", " + this.time + ", " + this.provider + ", " + this.accuracy + ", " + this.nvdrDirection + ", nvdrc:" + this.nvdrDistance + ", " + this.sourceType + ", " + this.floor + ", " + this.locationType + ", " + this.satelliteCount + "]";
    }

    /**
     * Two fixes count as the same when position, accuracy, distance traveled, speed and heading
     * are exactly equal. Time and provider are ignored, and a NaN field never matches because ==
     * is false for NaN.
     */
    public boolean isSameLocation(NavigationGpsDescriptor other) {
        if (other == null) {
            return false;
        } else {
            return this.longitude == other.longitude && this.latitude == other.latitude && this.accuracy == other.accuracy && this.distanceTraveled == other.distanceTraveled && this.speed == other.speed && this.heading == other.heading;
        }
    }

    /**
     * Checks for a null or empty provider first, so it returns false where the static isGpsOrVdr
     * would throw on null; otherwise it runs the same substring test.
     */
    public boolean hasGpsOrVdrProvider() {
        if (StringUtil.isEmpty(this.provider)) {
            return false;
        } else {
            return this.provider.toLowerCase().contains("gps") || this.provider.toLowerCase().contains("vdr");
        }
    }

    /**
     * Another name for hasGpsOrVdrProvider, with the same result.
     */
    public boolean isGpsOrVdrProvider() {
        return this.hasGpsOrVdrProvider();
    }
}
