package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message for TraceSensorMonitor's GPS part of a sensor record:
 * the fields it sets, their tags chosen here in the order it sets them.
 */
public final class SensorGpsInfo extends Message {
   @ProtoField(tag = 1, type = Datatype.FLOAT)
   public final Float lon;
   @ProtoField(tag = 2, type = Datatype.FLOAT)
   public final Float lat;
   @ProtoField(tag = 3, type = Datatype.FLOAT)
   public final Float altitude;
   @ProtoField(tag = 4, type = Datatype.FLOAT)
   public final Float accuracy;
   @ProtoField(tag = 5, type = Datatype.FLOAT)
   public final Float speed;
   @ProtoField(tag = 6, type = Datatype.INT32)
   public final Integer sate_num;
   @ProtoField(tag = 7, type = Datatype.INT32)
   public final Integer use_in_fixs;

   private SensorGpsInfo(Builder builder) {
      this.lon = builder.lon;
      this.lat = builder.lat;
      this.altitude = builder.altitude;
      this.accuracy = builder.accuracy;
      this.speed = builder.speed;
      this.sate_num = builder.sate_num;
      this.use_in_fixs = builder.use_in_fixs;
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof SensorGpsInfo)) {
         return false;
      }
      SensorGpsInfo o = (SensorGpsInfo) other;
      return equals(lon, o.lon) && equals(lat, o.lat) && equals(altitude, o.altitude) &&
            equals(accuracy, o.accuracy) && equals(speed, o.speed) &&
            equals(sate_num, o.sate_num) && equals(use_in_fixs, o.use_in_fixs);
   }

   public int hashCode() {
      int result = hashCode;
      if (result == 0) {
         for (Object field : new Object[] {lon, lat, altitude, accuracy, speed, sate_num, use_in_fixs}) {
            result = result * 37 + (field != null ? field.hashCode() : 0);
         }
         hashCode = result;
      }
      return result;
   }

   public static final class Builder extends Message.Builder<SensorGpsInfo> {

      public Float lon;
      public Float lat;
      public Float altitude;
      public Float accuracy;
      public Float speed;
      public Integer sate_num;
      public Integer use_in_fixs;

      public Builder() {}

      public Builder lon(Float lon) {
         this.lon = lon;
         return this;
      }

      public Builder lat(Float lat) {
         this.lat = lat;
         return this;
      }

      public Builder altitude(Float altitude) {
         this.altitude = altitude;
         return this;
      }

      public Builder accuracy(Float accuracy) {
         this.accuracy = accuracy;
         return this;
      }

      public Builder speed(Float speed) {
         this.speed = speed;
         return this;
      }

      public Builder sate_num(Integer sate_num) {
         this.sate_num = sate_num;
         return this;
      }

      public Builder use_in_fixs(Integer use_in_fixs) {
         this.use_in_fixs = use_in_fixs;
         return this;
      }

      public SensorGpsInfo build() {
         return new SensorGpsInfo(this);
      }
   }
}
