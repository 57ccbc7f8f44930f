package com.didi.nav.sdk.common.daynight;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The twilight server's messages in Wire protobuf form: the request for a place's sunrise and
 * sunset (by position), and its answer. Field numbers follow the order of the fields here; the
 * builders' setters carry the fields' names, as Wire reads and fills them by those names.
 */
public final class WeatherWrapper {

    private WeatherWrapper() {
    }

    public enum weatherReqType implements ProtoEnum {
        ByGeo(1);

        private final int value;

        weatherReqType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class geoPoint extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float latitude;

        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float longitude;

        private geoPoint(Builder builder) {
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
            setBuilder(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<geoPoint> {

            public Float latitude;
            public Float longitude;

            public Builder() {
            }

            public Builder latitude(Float latitude) {
                this.latitude = latitude;
                return this;
            }

            public Builder longitude(Float longitude) {
                this.longitude = longitude;
                return this;
            }

            @Override
            public geoPoint build() {
                return new geoPoint(this);
            }
        }
    }

    public static final class weatherReq extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String phone;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String token;

        @ProtoField(tag = 3, type = Message.Datatype.ENUM)
        public final weatherReqType reqType;

        @ProtoField(tag = 4)
        public final geoPoint geo;

        private weatherReq(Builder builder) {
            this.phone = builder.phone;
            this.token = builder.token;
            this.reqType = builder.reqType;
            this.geo = builder.geo;
            setBuilder(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<weatherReq> {

            public String phone;
            public String token;
            public weatherReqType reqType;
            public geoPoint geo;

            public Builder() {
            }

            public Builder phone(String phone) {
                this.phone = phone;
                return this;
            }

            public Builder token(String token) {
                this.token = token;
                return this;
            }

            public Builder reqType(weatherReqType reqType) {
                this.reqType = reqType;
                return this;
            }

            public Builder geo(geoPoint geo) {
                this.geo = geo;
                return this;
            }

            @Override
            public weatherReq build() {
                return new weatherReq(this);
            }
        }
    }

    /** A place's day: its city and its sunrise and sunset times ("HH:mm"), today first. */
    public static final class weatherInfo extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String cityName;

        @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
        public final List<String> astroSunrise;

        @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
        public final List<String> astroSunset;

        private weatherInfo(Builder builder) {
            this.cityName = builder.cityName;
            this.astroSunrise = immutableCopyOf(builder.astroSunrise);
            this.astroSunset = immutableCopyOf(builder.astroSunset);
            setBuilder(builder);
        }

        public String getCityName() {
            return cityName;
        }

        public String getAstroSunrise(int index) {
            return astroSunrise.get(index);
        }

        public String getAstroSunset(int index) {
            return astroSunset.get(index);
        }

        public static final class Builder extends Message.Builder<weatherInfo> {

            public String cityName;
            public List<String> astroSunrise = Collections.emptyList();
            public List<String> astroSunset = Collections.emptyList();

            public Builder() {
            }

            public Builder cityName(String cityName) {
                this.cityName = cityName;
                return this;
            }

            public Builder astroSunrise(List<String> astroSunrise) {
                this.astroSunrise = checkForNulls(astroSunrise);
                return this;
            }

            public Builder astroSunset(List<String> astroSunset) {
                this.astroSunset = checkForNulls(astroSunset);
                return this;
            }

            @Override
            public weatherInfo build() {
                return new weatherInfo(this);
            }
        }
    }

    /** The answer: an error code (0 for success) and message, and the place's day. */
    public static final class weatherRes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final int errorCode;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String errMsg;

        @ProtoField(tag = 3)
        public final weatherInfo weatherData;

        private weatherRes(Builder builder) {
            this.errorCode = builder.errorCode;
            this.errMsg = builder.errMsg;
            this.weatherData = builder.weatherData;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<weatherRes> {

            public int errorCode;
            public String errMsg;
            public weatherInfo weatherData;

            public Builder() {
            }

            public Builder errorCode(int errorCode) {
                this.errorCode = errorCode;
                return this;
            }

            public Builder errMsg(String errMsg) {
                this.errMsg = errMsg;
                return this;
            }

            public Builder weatherData(weatherInfo weatherData) {
                this.weatherData = weatherData;
                return this;
            }

            @Override
            public weatherRes build() {
                return new weatherRes(this);
            }
        }
    }
}
