package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message for TraceSensorMonitor's description of the device's sensors:
 * the fields it sets, their tags chosen here in the order it sets them.
 */
public final class SensorDesInfo extends Message {
   @ProtoField(tag = 1, type = Datatype.STRING)
   public final String uid;
   @ProtoField(tag = 2, type = Datatype.STRING)
   public final String order_id;
   @ProtoField(tag = 3, type = Datatype.INT64)
   public final Long timestamp;
   @ProtoField(tag = 4, messageType = SensorDes.class, label = Label.REPEATED)
   public final List<SensorDes> sensor_des_list;

   private SensorDesInfo(Builder builder) {
      this.uid = builder.uid;
      this.order_id = builder.order_id;
      this.timestamp = builder.timestamp;
      this.sensor_des_list = immutableCopyOf(builder.sensor_des_list);
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof SensorDesInfo)) {
         return false;
      }
      SensorDesInfo o = (SensorDesInfo) other;
      return equals(uid, o.uid) && equals(order_id, o.order_id) &&
            equals(timestamp, o.timestamp) && equals(sensor_des_list, o.sensor_des_list);
   }

   public int hashCode() {
      int result = hashCode;
      if (result == 0) {
         for (Object field : new Object[] {uid, order_id, timestamp, sensor_des_list}) {
            result = result * 37 + (field != null ? field.hashCode() : 0);
         }
         hashCode = result;
      }
      return result;
   }

   public static final class SensorDes extends Message {
      @ProtoField(tag = 1, type = Datatype.STRING)
      public final String name;
      @ProtoField(tag = 2, type = Datatype.STRING)
      public final String vendor;
      @ProtoField(tag = 3, type = Datatype.INT32)
      public final Integer version;
      @ProtoField(tag = 4, type = Datatype.INT32)
      public final Integer sensor_type;
      @ProtoField(tag = 5, type = Datatype.FLOAT)
      public final Float max_range;
      @ProtoField(tag = 6, type = Datatype.FLOAT)
      public final Float resolution;
      @ProtoField(tag = 7, type = Datatype.FLOAT)
      public final Float power;
      @ProtoField(tag = 8, type = Datatype.FLOAT)
      public final Float min_delay;

      private SensorDes(Builder builder) {
         this.name = builder.name;
         this.vendor = builder.vendor;
         this.version = builder.version;
         this.sensor_type = builder.sensor_type;
         this.max_range = builder.max_range;
         this.resolution = builder.resolution;
         this.power = builder.power;
         this.min_delay = builder.min_delay;
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if (other == this) {
            return true;
         }
         if (!(other instanceof SensorDes)) {
            return false;
         }
         SensorDes o = (SensorDes) other;
         return equals(name, o.name) && equals(vendor, o.vendor) && equals(version, o.version) &&
               equals(sensor_type, o.sensor_type) && equals(max_range, o.max_range) &&
               equals(resolution, o.resolution) && equals(power, o.power) &&
               equals(min_delay, o.min_delay);
      }

      public int hashCode() {
         int result = hashCode;
         if (result == 0) {
            for (Object field : new Object[] {name, vendor, version, sensor_type, max_range, resolution, power, min_delay}) {
               result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
         }
         return result;
      }

      public static final class Builder extends Message.Builder<SensorDes> {

         public String name;
         public String vendor;
         public Integer version;
         public Integer sensor_type;
         public Float max_range;
         public Float resolution;
         public Float power;
         public Float min_delay;

         public Builder() {}

         public Builder name(String name) {
            this.name = name;
            return this;
         }

         public Builder vendor(String vendor) {
            this.vendor = vendor;
            return this;
         }

         public Builder version(Integer version) {
            this.version = version;
            return this;
         }

         public Builder sensor_type(Integer sensor_type) {
            this.sensor_type = sensor_type;
            return this;
         }

         public Builder max_range(Float max_range) {
            this.max_range = max_range;
            return this;
         }

         public Builder resolution(Float resolution) {
            this.resolution = resolution;
            return this;
         }

         public Builder power(Float power) {
            this.power = power;
            return this;
         }

         public Builder min_delay(Float min_delay) {
            this.min_delay = min_delay;
            return this;
         }

         public SensorDes build() {
            return new SensorDes(this);
         }
      }
   }

   public static final class Builder extends Message.Builder<SensorDesInfo> {

      public String uid;
      public String order_id;
      public Long timestamp;
      public List<SensorDes> sensor_des_list;

      public Builder() {}

      public Builder uid(String uid) {
         this.uid = uid;
         return this;
      }

      public Builder order_id(String order_id) {
         this.order_id = order_id;
         return this;
      }

      public Builder timestamp(Long timestamp) {
         this.timestamp = timestamp;
         return this;
      }

      public Builder sensor_des_list(List<SensorDes> sensor_des_list) {
         this.sensor_des_list = sensor_des_list;
         return this;
      }

      public SensorDesInfo build() {
         return new SensorDesInfo(this);
      }
   }
}
