package com.didi.trackupload.sdk.datachannel.protobuf;

import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One point of a billing upload (DriverOrderMoneyGetReqV2.info), as the Hummer page hands it: x/y are
 * longitude/latitude, the timestamps are seconds, and the sensor fields are the phone's acceleration and
 * angles at the fix.
 */
public final class LocationInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.DOUBLE)
    public final Double x;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double y;
    @ProtoField(tag = 3, type = Datatype.ENUM)
    public final CoordinateType type;
    @ProtoField(tag = 4, type = Datatype.FLOAT)
    public final Float altitude;
    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public final Double direction;
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public final Double speed;
    @ProtoField(tag = 7, type = Datatype.DOUBLE)
    public final Double accuracy;
    @ProtoField(tag = 8, type = Datatype.ENUM)
    public final LocationType locType;
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer timestamp;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer timestamp_local;
    @ProtoField(tag = 11, type = Datatype.FLOAT)
    public final Float acceleratedSpeedX;
    @ProtoField(tag = 12, type = Datatype.FLOAT)
    public final Float acceleratedSpeedY;
    @ProtoField(tag = 13, type = Datatype.FLOAT)
    public final Float acceleratedSpeedZ;
    @ProtoField(tag = 14, type = Datatype.FLOAT)
    public final Float includedAngleYaw;
    @ProtoField(tag = 15, type = Datatype.FLOAT)
    public final Float includedAngleRoll;
    @ProtoField(tag = 16, type = Datatype.FLOAT)
    public final Float includedAnglePitch;
    @ProtoField(tag = 17)
    public final MapTrackExtraPointData map_extra_point_data;

    private LocationInfo(Builder builder) {
        x = builder.x;
        y = builder.y;
        type = builder.type;
        altitude = builder.altitude;
        direction = builder.direction;
        speed = builder.speed;
        accuracy = builder.accuracy;
        locType = builder.locType;
        timestamp = builder.timestamp;
        timestamp_local = builder.timestamp_local;
        acceleratedSpeedX = builder.acceleratedSpeedX;
        acceleratedSpeedY = builder.acceleratedSpeedY;
        acceleratedSpeedZ = builder.acceleratedSpeedZ;
        includedAngleYaw = builder.includedAngleYaw;
        includedAngleRoll = builder.includedAngleRoll;
        includedAnglePitch = builder.includedAnglePitch;
        map_extra_point_data = builder.map_extra_point_data;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LocationInfo> {
        public Double x;
        public Double y;
        public CoordinateType type;
        public Float altitude;
        public Double direction;
        public Double speed;
        public Double accuracy;
        public LocationType locType;
        public Integer timestamp;
        public Integer timestamp_local;
        public Float acceleratedSpeedX;
        public Float acceleratedSpeedY;
        public Float acceleratedSpeedZ;
        public Float includedAngleYaw;
        public Float includedAngleRoll;
        public Float includedAnglePitch;
        public MapTrackExtraPointData map_extra_point_data;

        public Builder() {
        }

        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        public Builder type(CoordinateType type) {
            this.type = type;
            return this;
        }

        public Builder altitude(Float altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder direction(Double direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(Double speed) {
            this.speed = speed;
            return this;
        }

        public Builder accuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder locType(LocationType locType) {
            this.locType = locType;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder timestamp_local(Integer timestamp_local) {
            this.timestamp_local = timestamp_local;
            return this;
        }

        public Builder acceleratedSpeedX(Float acceleratedSpeedX) {
            this.acceleratedSpeedX = acceleratedSpeedX;
            return this;
        }

        public Builder acceleratedSpeedY(Float acceleratedSpeedY) {
            this.acceleratedSpeedY = acceleratedSpeedY;
            return this;
        }

        public Builder acceleratedSpeedZ(Float acceleratedSpeedZ) {
            this.acceleratedSpeedZ = acceleratedSpeedZ;
            return this;
        }

        public Builder includedAngleYaw(Float includedAngleYaw) {
            this.includedAngleYaw = includedAngleYaw;
            return this;
        }

        public Builder includedAngleRoll(Float includedAngleRoll) {
            this.includedAngleRoll = includedAngleRoll;
            return this;
        }

        public Builder includedAnglePitch(Float includedAnglePitch) {
            this.includedAnglePitch = includedAnglePitch;
            return this;
        }

        public Builder map_extra_point_data(MapTrackExtraPointData map_extra_point_data) {
            this.map_extra_point_data = map_extra_point_data;
            return this;
        }

        @Override
        public LocationInfo build() {
            return new LocationInfo(this);
        }
    }
}
