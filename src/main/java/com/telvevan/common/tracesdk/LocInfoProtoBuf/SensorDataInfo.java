package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message for TraceSensorMonitor's batch of sensor records:
 * the fields it sets, their tags chosen here in the order it sets them.
 */
public final class SensorDataInfo extends Message {
   @ProtoField(tag = 1, type = Datatype.STRING)
   public final String uid;
   @ProtoField(tag = 2, type = Datatype.INT64)
   public final Long timestamp;
   @ProtoField(tag = 3, messageType = SensorData.class, label = Label.REPEATED)
   public final List<SensorData> sensor_data_list;

   private SensorDataInfo(Builder builder) {
      this.uid = builder.uid;
      this.timestamp = builder.timestamp;
      this.sensor_data_list = immutableCopyOf(builder.sensor_data_list);
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof SensorDataInfo)) {
         return false;
      }
      SensorDataInfo o = (SensorDataInfo) other;
      return equals(uid, o.uid) && equals(timestamp, o.timestamp) &&
            equals(sensor_data_list, o.sensor_data_list);
   }

   public int hashCode() {
      int result = hashCode;
      if (result == 0) {
         for (Object field : new Object[] {uid, timestamp, sensor_data_list}) {
            result = result * 37 + (field != null ? field.hashCode() : 0);
         }
         hashCode = result;
      }
      return result;
   }

   public static final class Gyroscope extends Message {
      @ProtoField(tag = 1, type = Datatype.FLOAT)
      public final Float x_axis;
      @ProtoField(tag = 2, type = Datatype.FLOAT)
      public final Float y_axis;
      @ProtoField(tag = 3, type = Datatype.FLOAT)
      public final Float z_axis;

      private Gyroscope(Builder builder) {
         this.x_axis = builder.x_axis;
         this.y_axis = builder.y_axis;
         this.z_axis = builder.z_axis;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof Gyroscope)) {
            return false;
         }
         Gyroscope o = (Gyroscope) other;
         return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {x_axis, y_axis, z_axis}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<Gyroscope> {

         public Float x_axis;
         public Float y_axis;
         public Float z_axis;

         public Builder() {}

         public Builder x_axis(Float x_axis) {
            this.x_axis = x_axis;
            return this;
         }

         public Builder y_axis(Float y_axis) {
            this.y_axis = y_axis;
            return this;
         }

         public Builder z_axis(Float z_axis) {
            this.z_axis = z_axis;
            return this;
         }

         public Gyroscope build() {
            return new Gyroscope(this);
         }
      }
   }

   public static final class Accelerometer extends Message {
      @ProtoField(tag = 1, type = Datatype.FLOAT)
      public final Float x_axis;
      @ProtoField(tag = 2, type = Datatype.FLOAT)
      public final Float y_axis;
      @ProtoField(tag = 3, type = Datatype.FLOAT)
      public final Float z_axis;

      private Accelerometer(Builder builder) {
         this.x_axis = builder.x_axis;
         this.y_axis = builder.y_axis;
         this.z_axis = builder.z_axis;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof Accelerometer)) {
            return false;
         }
         Accelerometer o = (Accelerometer) other;
         return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {x_axis, y_axis, z_axis}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<Accelerometer> {

         public Float x_axis;
         public Float y_axis;
         public Float z_axis;

         public Builder() {}

         public Builder x_axis(Float x_axis) {
            this.x_axis = x_axis;
            return this;
         }

         public Builder y_axis(Float y_axis) {
            this.y_axis = y_axis;
            return this;
         }

         public Builder z_axis(Float z_axis) {
            this.z_axis = z_axis;
            return this;
         }

         public Accelerometer build() {
            return new Accelerometer(this);
         }
      }
   }

   public static final class Magnetic extends Message {
      @ProtoField(tag = 1, type = Datatype.FLOAT)
      public final Float x_axis;
      @ProtoField(tag = 2, type = Datatype.FLOAT)
      public final Float y_axis;
      @ProtoField(tag = 3, type = Datatype.FLOAT)
      public final Float z_axis;

      private Magnetic(Builder builder) {
         this.x_axis = builder.x_axis;
         this.y_axis = builder.y_axis;
         this.z_axis = builder.z_axis;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof Magnetic)) {
            return false;
         }
         Magnetic o = (Magnetic) other;
         return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {x_axis, y_axis, z_axis}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<Magnetic> {

         public Float x_axis;
         public Float y_axis;
         public Float z_axis;

         public Builder() {}

         public Builder x_axis(Float x_axis) {
            this.x_axis = x_axis;
            return this;
         }

         public Builder y_axis(Float y_axis) {
            this.y_axis = y_axis;
            return this;
         }

         public Builder z_axis(Float z_axis) {
            this.z_axis = z_axis;
            return this;
         }

         public Magnetic build() {
            return new Magnetic(this);
         }
      }
   }

   public static final class Gravity extends Message {
      @ProtoField(tag = 1, type = Datatype.FLOAT)
      public final Float x_axis;
      @ProtoField(tag = 2, type = Datatype.FLOAT)
      public final Float y_axis;
      @ProtoField(tag = 3, type = Datatype.FLOAT)
      public final Float z_axis;

      private Gravity(Builder builder) {
         this.x_axis = builder.x_axis;
         this.y_axis = builder.y_axis;
         this.z_axis = builder.z_axis;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof Gravity)) {
            return false;
         }
         Gravity o = (Gravity) other;
         return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {x_axis, y_axis, z_axis}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<Gravity> {

         public Float x_axis;
         public Float y_axis;
         public Float z_axis;

         public Builder() {}

         public Builder x_axis(Float x_axis) {
            this.x_axis = x_axis;
            return this;
         }

         public Builder y_axis(Float y_axis) {
            this.y_axis = y_axis;
            return this;
         }

         public Builder z_axis(Float z_axis) {
            this.z_axis = z_axis;
            return this;
         }

         public Gravity build() {
            return new Gravity(this);
         }
      }
   }

   public static final class RotationVector extends Message {
      @ProtoField(tag = 1, type = Datatype.FLOAT)
      public final Float x_axis;
      @ProtoField(tag = 2, type = Datatype.FLOAT)
      public final Float y_axis;
      @ProtoField(tag = 3, type = Datatype.FLOAT)
      public final Float z_axis;

      private RotationVector(Builder builder) {
         this.x_axis = builder.x_axis;
         this.y_axis = builder.y_axis;
         this.z_axis = builder.z_axis;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof RotationVector)) {
            return false;
         }
         RotationVector o = (RotationVector) other;
         return equals(x_axis, o.x_axis) && equals(y_axis, o.y_axis) && equals(z_axis, o.z_axis);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {x_axis, y_axis, z_axis}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<RotationVector> {

         public Float x_axis;
         public Float y_axis;
         public Float z_axis;

         public Builder() {}

         public Builder x_axis(Float x_axis) {
            this.x_axis = x_axis;
            return this;
         }

         public Builder y_axis(Float y_axis) {
            this.y_axis = y_axis;
            return this;
         }

         public Builder z_axis(Float z_axis) {
            this.z_axis = z_axis;
            return this;
         }

         public RotationVector build() {
            return new RotationVector(this);
         }
      }
   }

   public static final class SensorData extends Message {
      @ProtoField(tag = 1, type = Datatype.INT32)
      public final Integer info_type;
      @ProtoField(tag = 2)
      public final Gyroscope gyroscope;
      @ProtoField(tag = 3, type = Datatype.INT32)
      public final Integer gyro_dt;
      @ProtoField(tag = 4)
      public final Accelerometer acceleration;
      @ProtoField(tag = 5)
      public final Magnetic magnetic;
      @ProtoField(tag = 6, type = Datatype.FLOAT)
      public final Float pressure;
      @ProtoField(tag = 7, type = Datatype.FLOAT)
      public final Float light;
      @ProtoField(tag = 8, type = Datatype.INT32)
      public final Integer temperature;
      @ProtoField(tag = 9, type = Datatype.INT32)
      public final Integer distance;
      @ProtoField(tag = 10)
      public final Gravity gravity;
      @ProtoField(tag = 11)
      public final RotationVector rotation_vector;
      @ProtoField(tag = 12)
      public final SensorGpsInfo gps;

      private SensorData(Builder builder) {
         this.info_type = builder.info_type;
         this.gyroscope = builder.gyroscope;
         this.gyro_dt = builder.gyro_dt;
         this.acceleration = builder.acceleration;
         this.magnetic = builder.magnetic;
         this.pressure = builder.pressure;
         this.light = builder.light;
         this.temperature = builder.temperature;
         this.distance = builder.distance;
         this.gravity = builder.gravity;
         this.rotation_vector = builder.rotation_vector;
         this.gps = builder.gps;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof SensorData)) {
            return false;
         }
         SensorData o = (SensorData) other;
         return equals(info_type, o.info_type) && equals(gyroscope, o.gyroscope) &&
               equals(gyro_dt, o.gyro_dt) && equals(acceleration, o.acceleration) &&
               equals(magnetic, o.magnetic) && equals(pressure, o.pressure) &&
               equals(light, o.light) && equals(temperature, o.temperature) &&
               equals(distance, o.distance) && equals(gravity, o.gravity) &&
               equals(rotation_vector, o.rotation_vector) && equals(gps, o.gps);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {info_type, gyroscope, gyro_dt, acceleration, magnetic, pressure, light, temperature, distance, gravity, rotation_vector, gps}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<SensorData> {

         public Integer info_type;
         public Gyroscope gyroscope;
         public Integer gyro_dt;
         public Accelerometer acceleration;
         public Magnetic magnetic;
         public Float pressure;
         public Float light;
         public Integer temperature;
         public Integer distance;
         public Gravity gravity;
         public RotationVector rotation_vector;
         public SensorGpsInfo gps;

         public Builder() {}

         public Builder info_type(Integer info_type) {
            this.info_type = info_type;
            return this;
         }

         public Builder gyroscope(Gyroscope gyroscope) {
            this.gyroscope = gyroscope;
            return this;
         }

         public Builder gyro_dt(Integer gyro_dt) {
            this.gyro_dt = gyro_dt;
            return this;
         }

         public Builder acceleration(Accelerometer acceleration) {
            this.acceleration = acceleration;
            return this;
         }

         public Builder magnetic(Magnetic magnetic) {
            this.magnetic = magnetic;
            return this;
         }

         public Builder pressure(Float pressure) {
            this.pressure = pressure;
            return this;
         }

         public Builder light(Float light) {
            this.light = light;
            return this;
         }

         public Builder temperature(Integer temperature) {
            this.temperature = temperature;
            return this;
         }

         public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
         }

         public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
         }

         public Builder rotation_vector(RotationVector rotation_vector) {
            this.rotation_vector = rotation_vector;
            return this;
         }

         public Builder gps(SensorGpsInfo gps) {
            this.gps = gps;
            return this;
         }

         public SensorData build() {
            return new SensorData(this);
         }
      }
   }

   public static final class Builder extends Message.Builder<SensorDataInfo> {

      public String uid;
      public Long timestamp;
      public List<SensorData> sensor_data_list;

      public Builder() {}

      public Builder uid(String uid) {
         this.uid = uid;
         return this;
      }

      public Builder timestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public Builder sensor_data_list(List<SensorData> sensor_data_list) {
         this.sensor_data_list = sensor_data_list;
         return this;
      }

      public SensorDataInfo build() {
         return new SensorDataInfo(this);
      }
   }
}
