/*
 * Holds one driver location and status report as plain public fields, filled through the nested
 * Builder. Callers chain the Builder's setters, each returning the same Builder, then call build,
 * which hands the Builder to the constructor; the constructor copies every value across through
 * the Builder's static getters. Any field never set on the Builder keeps its Java default: null
 * for strings and lists, 0 for numbers. Nothing is validated or converted along the way, and the
 * finished report stays mutable through its public fields.
 */
package com.didi.nav.sdk.driver.uploadloc;

import java.util.List;

public class UploadDriverLocParam {
    public String driverId;
    public String token;
    public int source;
    public String cityCode;
    public String adCode;
    public String version;
    public String sdkVersion;
    public int networkType;
    /**
     * The only field with a preset value and the only one the Builder has no setter for, so every
     * built report carries "Android" unless the field is reassigned afterwards.
     */
    public String platform = "Android";
    /**
     * gpsTime, uploadTime, sendTime and timestamp are separate values set independently on the
     * Builder; nothing here derives one from another.
     */
    public long gpsTime;
    public long uploadTime;
    /**
     * linkIds and linkTypes hold the very list objects given to the Builder, so later changes to
     * those lists show up in the report too, and a list never set stays null.
     */
    public List<Integer> linkIds;
    public List<Integer> linkTypes;
    public float bearing;
    public double latitude;
    public double longitude;
    public float accuracy;
    public float speed;
    public int status;
    public String orderId;
    public String remark;
    public String extraInfo;
    public String deviceId;
    public long timestamp;
    public long sendTime;
    public int locationType;

    /**
     * Public but normally reached through Builder.build; it reads each Builder field through a
     * static getter, which returns the stored value unchanged, and a null builder throws
     * NullPointerException on the first getter.
     */
    public UploadDriverLocParam(Builder builder) {
        driverId = Builder.getDriverId(builder);
        token = Builder.getToken(builder);
        source = Builder.getSource(builder);
        cityCode = Builder.getCityCode(builder);
        adCode = Builder.getAdCode(builder);
        deviceId = Builder.getDeviceId(builder);

        version = Builder.getVersion(builder);
        sdkVersion = Builder.getSdkVersion(builder);
        networkType = Builder.getNetworkType(builder);

        gpsTime = Builder.getGpsTime(builder);
        sendTime = Builder.getSendTime(builder);
        uploadTime = Builder.getUploadTime(builder);
        linkIds = Builder.getLinkIds(builder);
        linkTypes = Builder.getLinkTypes(builder);
        timestamp = Builder.getTimestamp(builder);
        bearing = Builder.getBearing(builder);
        latitude = Builder.getLatitude(builder);
        longitude = Builder.getLongitude(builder);
        accuracy = Builder.getAccuracy(builder);
        speed = Builder.getSpeed(builder);
        status = Builder.getStatus(builder);
        orderId = Builder.getOrderId(builder);
        remark = Builder.getRemark(builder);
        locationType = Builder.getLocationType(builder);
        extraInfo = Builder.getExtraInfo(builder);
    }

    /**
     * Reusable: build can be called again after more setter calls, and each call yields a new
     * report from the Builder's values at that moment, sharing any list objects with earlier
     * reports.
     */
    public static class Builder {
        /**
         * Mirrors the report fields except platform; the order in which setters are called makes
         * no difference to the result.
         */
        public String driverId;
        public String token;
        public int source;
        public String cityCode;
        public String adCode;
        public String deviceId;

        public String version;
        public String sdkVersion;
        public int networkType;

        public long gpsTime;
        public long uploadTime;
        public long sendTime;
        public List<Integer> linkIds;
        public List<Integer> linkTypes;
        public long timestamp;
        public float bearing;
        public double latitude;
        public double longitude;
        public float accuracy;
        public float speed;
        public int status;
        public String orderId;
        public String remark;
        public int locationType;
        public String extraInfo;

        /**
         * Each setter stores its argument as given and returns this so calls chain; setting a
         * field twice keeps the last value, and null strings are accepted.
         */
        public Builder setDriverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder setAdCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setGpsTime(long gpsTime) {
            this.gpsTime = gpsTime;
            return this;
        }

        public Builder setSendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public Builder setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
            return this;
        }

        /**
         * Keeps the caller's list reference rather than a copy; null is accepted and passes
         * straight through to the report.
         */
        public Builder setLinkIds(List<Integer> linkIds) {
            this.linkIds = linkIds;
            return this;
        }

        public Builder setLinkTypes(List<Integer> linkTypes) {
            this.linkTypes = linkTypes;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setLocationType(int locationType) {
            this.locationType = locationType;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        /**
         * Creates a new report on every call and leaves the Builder unchanged, so common settings
         * can stay on it for the next report.
         */
        public UploadDriverLocParam build() {
            return new UploadDriverLocParam(this);
        }

        /**
         * These static getters take the Builder as an argument instead of reading from this; the
         * constructor calls one per field, in the same pattern for every field.
         */
        public static String getDriverId(Builder builder) {
            return builder.driverId;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static int getSource(Builder builder) {
            return builder.source;
        }

        public static String getCityCode(Builder builder) {
            return builder.cityCode;
        }

        public static String getAdCode(Builder builder) {
            return builder.adCode;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String getVersion(Builder builder) {
            return builder.version;
        }

        public static String getSdkVersion(Builder builder) {
            return builder.sdkVersion;
        }

        public static int getNetworkType(Builder builder) {
            return builder.networkType;
        }

        public static long getGpsTime(Builder builder) {
            return builder.gpsTime;
        }

        public static long getSendTime(Builder builder) {
            return builder.sendTime;
        }

        public static long getUploadTime(Builder builder) {
            return builder.uploadTime;
        }

        /**
         * Returns the raw List type, so the constructor's assignment to List<Integer> compiles
         * only as an unchecked conversion, and a wrong element type would surface only when an
         * element is read as Integer.
         */
        public static List getLinkIds(Builder builder) {
            return builder.linkIds;
        }

        public static List getLinkTypes(Builder builder) {
            return builder.linkTypes;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static float getBearing(Builder builder) {
            return builder.bearing;
        }

        public static double getLatitude(Builder builder) {
            return builder.latitude;
        }

        public static double getLongitude(Builder builder) {
            return builder.longitude;
        }

        public static float getAccuracy(Builder builder) {
            return builder.accuracy;
        }

        public static float getSpeed(Builder builder) {
            return builder.speed;
        }

        public static int getStatus(Builder builder) {
            return builder.status;
        }

        public static String getOrderId(Builder builder) {
            return builder.orderId;
        }

        public static String getRemark(Builder builder) {
            return builder.remark;
        }

        public static int getLocationType(Builder builder) {
            return builder.locationType;
        }

        /**
         * Like the other getters, this returns null when the matching setter was never called.
         */
        public static String getExtraInfo(Builder builder) {
            return builder.extraInfo;
        }
    }
}
