/*
 * Wire protobuf message holding one vehicle sample: a time, a display speed as an integer, a real
 * speed as a float, a gear code, a steering angle and a steering angle speed. Objects are built
 * either by the public constructor or through Builder, whose setters store values in public fields
 * that build() passes to the private constructor. equals compares all six fields, and hashCode
 * folds them with a multiplier of 37, caching the result in the inherited hashCode field. Nothing
 * in this class checks units, ranges or gear values.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * car information
 */
public final class YDNCarInfo extends Message {
    /**
     * The constructors never read these defaults, so a field left unset stays null. ProtoField
     * tags 1 to 6 follow declaration order and are the field numbers in encoded data, so changing
     * one breaks reading data encoded before.
     */
    public static final Long DEFAULT_TIME = 0L;
    public static final Integer DEFAULT_DISPLAYSPEED = 0;
    public static final Float DEFAULT_REALSPEED = 0F;
    public static final Integer DEFAULT_VEHICLEGEAR = 0;
    public static final Float DEFAULT_STEERINGANGLE = 0F;
    public static final Integer DEFAULT_STEERINGANGLESPEED = 0;
    /**
     * Time
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long time;
    /**
     * Vehicle speed
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer displaySpeed;
    /**
     * Actual vehicle speed
     */
    @ProtoField(tag = 3, type = Datatype.FLOAT)
    public final Float realSpeed;
    /**
     * Vehicle gear
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer vehicleGear;
    /**
     * Steering Angle
     */
    @ProtoField(tag = 5, type = Datatype.FLOAT)
    public final Float steeringAngle;
    /**
     * Steering speed
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer steeringAngleSpeed;

    /**
     * Assigns the six values unchecked; a null or negative speed, for example, is stored as is.
     */
    public YDNCarInfo(Long time, Integer displaySpeed, Float realSpeed, Integer vehicleGear, Float steeringAngle,
                      Integer steeringAngleSpeed) {
        this.time = time;
        this.displaySpeed = displaySpeed;
        this.realSpeed = realSpeed;
        this.vehicleGear = vehicleGear;
        this.steeringAngle = steeringAngle;
        this.steeringAngleSpeed = steeringAngleSpeed;
    }

    private YDNCarInfo(Builder builder) {
        // Both creation routes share the public constructor's assignments. setBuilder hands the
        // builder to the base class only after every field is set.
        this(builder.time, builder.displaySpeed, builder.realSpeed, builder.vehicleGear, builder.steeringAngle, builder.steeringAngleSpeed);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof YDNCarInfo)) return false;
        YDNCarInfo o = (YDNCarInfo) other;
        // realSpeed and steeringAngle compare through Float.equals, so NaN equals NaN while 0F and
        // -0F are different values.
        return equals(time, o.time)
                && equals(displaySpeed, o.displaySpeed)
                && equals(realSpeed, o.realSpeed)
                && equals(vehicleGear, o.vehicleGear)
                && equals(steeringAngle, o.steeringAngle)
                && equals(steeringAngleSpeed, o.steeringAngleSpeed);
    }

    @Override
    public int hashCode() {
        // 0 in the inherited cache means not yet computed. Example: with time 1L, displaySpeed 2
        // and every other field null, the running value goes 1, 39, 1443, 53391, 1975467,
        // 73092279, and that value is stored for later calls.
        int result = hashCode;
        if (result == 0) {
            result = time != null ? time.hashCode() : 0;
            result = result * 37 + (displaySpeed != null ? displaySpeed.hashCode() : 0);
            result = result * 37 + (realSpeed != null ? realSpeed.hashCode() : 0);
            result = result * 37 + (vehicleGear != null ? vehicleGear.hashCode() : 0);
            result = result * 37 + (steeringAngle != null ? steeringAngle.hashCode() : 0);
            result = result * 37 + (steeringAngleSpeed != null ? steeringAngleSpeed.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<YDNCarInfo> {
        public Long time;
        public Integer displaySpeed;
        public Float realSpeed;
        public Integer vehicleGear;
        public Float steeringAngle;
        public Integer steeringAngleSpeed;

        public Builder() {
        }

        public Builder(YDNCarInfo message) {
            super(message);
            // super(message) runs first, so a null message leaves every builder field null.
            if (message == null) return;
            this.time = message.time;
            this.displaySpeed = message.displaySpeed;
            this.realSpeed = message.realSpeed;
            this.vehicleGear = message.vehicleGear;
            this.steeringAngle = message.steeringAngle;
            this.steeringAngleSpeed = message.steeringAngleSpeed;
        }

        public Builder time(Long time) {
            // Each setter stores its argument without validation and returns the same builder, so
            // calls can be chained in any order and a later call overwrites an earlier one.
            this.time = time;
            return this;
        }

        public Builder displaySpeed(Integer displaySpeed) {
            this.displaySpeed = displaySpeed;
            return this;
        }

        public Builder realSpeed(Float realSpeed) {
            this.realSpeed = realSpeed;
            return this;
        }

        public Builder vehicleGear(Integer vehicleGear) {
            this.vehicleGear = vehicleGear;
            return this;
        }

        public Builder steeringAngle(Float steeringAngle) {
            this.steeringAngle = steeringAngle;
            return this;
        }

        public Builder steeringAngleSpeed(Integer steeringAngleSpeed) {
            this.steeringAngleSpeed = steeringAngleSpeed;
            return this;
        }

        @Override
        public YDNCarInfo build() {
            // No field is required, so build() copies whatever has been set, nulls included.
            return new YDNCarInfo(this);
        }
    }

}
