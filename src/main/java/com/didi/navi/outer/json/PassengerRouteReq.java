/*
 * Carries a passenger's route request: origin and destination points, order and user ids, car and
 * route types, timing limits and a highway preference. A Builder collects the values through
 * chained setters, and build() copies each into a new request whose own setters allow later
 * changes. DoublePoint holds each end of the route as float coordinates, along with name, address
 * and tagging fields.
 */
package com.didi.navi.outer.json;

public class PassengerRouteReq {
    /**
     * Fields are public and each one has a setter; nothing checks that the times are ordered or
     * that the points are non-null.
     */
    public String carType;
    public DoublePoint destination;
    public long expireTime;
    public String extraInfo;
    public long deadline;
    public String orderId;
    public DoublePoint origin;
    public int passType;
    public boolean preferHighway;
    public int routeType;
    public long requestTime;
    public String userId;

    /**
     * Coordinates are floats, so they keep only about seven significant digits. For example, a
     * latitude of 39.912345 is stored to within about 0.000004, the float spacing near 40.
     */
    public static class DoublePoint {
        public String address;
        public float latitude;
        public float longitude;
        public String name;
        public String tag;
        /** The place's POI id and how it was chosen, as the route request sends them. */
        public String uid;
        public String chooseFlag;

        /**
         * uid and chooseFlag have getters here and are filled by assigning the public fields
         * directly.
         */
        public String getUid() {
            return this.uid;
        }

        public String getChooseFlag() {
            return this.chooseFlag;
        }

        public String getTag() {
            return this.tag;
        }

        public float getLatitude() {
            return this.latitude;
        }

        public float getLongitude() {
            return this.longitude;
        }

        public String getName() {
            return this.name;
        }

        public String getAddress() {
            return this.address;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setLatitude(float latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(float longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Collects request values before build(). Its fields are public, so they can also be set
     * directly, and any left unset stay at Java defaults: null, 0 or false. Each setter returns
     * this so that calls can be chained.
     */
    public static final class Builder {
        public DoublePoint destination;
        public boolean preferHighway;
        public long expireTime;
        public String orderId;
        public long requestTime;
        public int routeType;
        public int passType;
        public DoublePoint origin;
        public long deadline;
        public String carType;
        public String extraInfo;
        public String userId;

        /**
         * These static readers are what the request constructor uses to copy the builder's fields;
         * each one returns the field of the given builder.
         */
        public static DoublePoint getOrigin(Builder builder) {
            return builder.origin;
        }

        public static DoublePoint getDestination(Builder builder) {
            return builder.destination;
        }

        public static boolean isPreferHighway(Builder builder) {
            return builder.preferHighway;
        }

        public static long getExpireTime(Builder builder) {
            return builder.expireTime;
        }

        public static String getOrderId(Builder builder) {
            return builder.orderId;
        }

        public static long getRequestTime(Builder builder) {
            return builder.requestTime;
        }

        public static int getRouteType(Builder builder) {
            return builder.routeType;
        }

        public static int getPassType(Builder builder) {
            return builder.passType;
        }

        public static String getCarType(Builder builder) {
            return builder.carType;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static String getExtraInfo(Builder builder) {
            return builder.extraInfo;
        }

        public static long getDeadline(Builder builder) {
            return builder.deadline;
        }

        public Builder setRouteType(int routeType) {
            this.routeType = routeType;
            return this;
        }

        /**
         * Each call returns a new request, so one builder can produce several. The requests keep
         * references to the same DoublePoint objects, so changing a point after build changes it
         * in every request built from it.
         */
        public PassengerRouteReq build() {
            return new PassengerRouteReq(this);
        }

        public Builder setCarType(String carType) {
            this.carType = carType;
            return this;
        }

        public Builder setDestination(DoublePoint destination) {
            this.destination = destination;
            return this;
        }

        public Builder setRequestTime(long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setPreferHighway(boolean preferHighway) {
            this.preferHighway = preferHighway;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setPassType(int passType) {
            this.passType = passType;
            return this;
        }

        public Builder setDeadline(long deadline) {
            this.deadline = deadline;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setOrigin(DoublePoint origin) {
            this.origin = origin;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    /**
     * The empty-string presets are replaced straight away by the builder's values, so a string the
     * builder never set ends up null. For example, a builder with only setOrderId("a") yields
     * orderId "a" with null carType, userId and extraInfo. A null builder throws
     * NullPointerException at the first read.
     */
    public PassengerRouteReq(Builder builder) {
        this.orderId = "";
        this.carType = "";
        this.userId = "";
        this.extraInfo = "";
        this.origin = Builder.getOrigin(builder);
        this.destination = Builder.getDestination(builder);
        this.orderId = Builder.getOrderId(builder);
        this.requestTime = Builder.getRequestTime(builder);
        this.routeType = Builder.getRouteType(builder);
        this.passType = Builder.getPassType(builder);
        this.carType = Builder.getCarType(builder);
        this.userId = Builder.getUserId(builder);
        this.extraInfo = Builder.getExtraInfo(builder);
        this.deadline = Builder.getDeadline(builder);
        this.preferHighway = Builder.isPreferHighway(builder);
        this.expireTime = Builder.getExpireTime(builder);
    }

    public int getRouteType() {
        return this.routeType;
    }

    public String getCarType() {
        return this.carType;
    }

    /**
     * Returns the DoublePoint object the request holds, so edits made through it change the
     * request.
     */
    public DoublePoint getDestination() {
        return this.destination;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getPassType() {
        return this.passType;
    }

    public long getDeadline() {
        return this.deadline;
    }

    public String getExtraInfo() {
        return "";
    }

    public DoublePoint getOrigin() {
        return this.origin;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isPreferHighway() {
        return this.preferHighway;
    }

    /**
     * Setters called after construction change only this request; the builder it came from is not
     * touched, so a later build() still uses the builder's values.
     */
    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setDestination(DoublePoint destination) {
        this.destination = destination;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPreferHighway(boolean preferHighway) {
        this.preferHighway = preferHighway;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOrigin(DoublePoint origin) {
        this.origin = origin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
