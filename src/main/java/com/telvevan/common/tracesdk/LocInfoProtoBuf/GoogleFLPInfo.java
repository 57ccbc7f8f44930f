package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message for one fused (Google FLP) fix that GoogleFLPMonitor stores.
 * Fields are the ones GoogleFLPMonitor sets; their tags are chosen here, the same
 * as ExtraLocInfo's for the same fields (loc_ts in gps_ts's place).
 */
public final class GoogleFLPInfo extends Message {

   @ProtoField(tag = 1, type = Datatype.INT64)
   public final Long time;
   @ProtoField(tag = 2, type = Datatype.DOUBLE)
   public final Double latitude;
   @ProtoField(tag = 3, type = Datatype.DOUBLE)
   public final Double longitude;
   @ProtoField(tag = 4, type = Datatype.INT64)
   public final Long loc_ts;
   @ProtoField(tag = 5, type = Datatype.DOUBLE)
   public final Double altitude;
   @ProtoField(tag = 6, type = Datatype.FLOAT)
   public final Float accuracy;
   @ProtoField(tag = 7, type = Datatype.FLOAT)
   public final Float speed;
   @ProtoField(tag = 8, type = Datatype.FLOAT)
   public final Float bearing;

   private GoogleFLPInfo(Builder builder) {
      this.time = builder.time;
      this.latitude = builder.latitude;
      this.longitude = builder.longitude;
      this.loc_ts = builder.loc_ts;
      this.altitude = builder.altitude;
      this.accuracy = builder.accuracy;
      this.speed = builder.speed;
      this.bearing = builder.bearing;
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof GoogleFLPInfo)) {
         return false;
      }
      GoogleFLPInfo o = (GoogleFLPInfo) other;
      return equals(time, o.time) && equals(latitude, o.latitude) && equals(longitude, o.longitude)
            && equals(loc_ts, o.loc_ts) && equals(altitude, o.altitude) && equals(accuracy, o.accuracy)
            && equals(speed, o.speed) && equals(bearing, o.bearing);
   }

   public int hashCode() {
      int result = hashCode;
      if (result == 0) {
         for (Object field : new Object[] {time, latitude, longitude, loc_ts, altitude, accuracy, speed, bearing}) {
            result = result * 37 + (field != null ? field.hashCode() : 0);
         }
         hashCode = result;
      }
      return result;
   }

   public static final class Builder extends Message.Builder<GoogleFLPInfo> {

      public Long time;
      public Double latitude;
      public Double longitude;
      public Long loc_ts;
      public Double altitude;
      public Float accuracy;
      public Float speed;
      public Float bearing;

      public Builder() {}

      public Builder time(Long time) {
         this.time = time;
         return this;
      }

      public Builder latitude(Double latitude) {
         this.latitude = latitude;
         return this;
      }

      public Builder longitude(Double longitude) {
         this.longitude = longitude;
         return this;
      }

      public Builder loc_ts(Long loc_ts) {
         this.loc_ts = loc_ts;
         return this;
      }

      public Builder altitude(Double altitude) {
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

      public Builder bearing(Float bearing) {
         this.bearing = bearing;
         return this;
      }

      public GoogleFLPInfo build() {
         return new GoogleFLPInfo(this);
      }
   }
}
