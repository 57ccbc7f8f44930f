package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message that packs a batch of the trace store's records for upload, one list per record
 * type. The lists are the ones DBHandler.buildTraceData
 * fills; their tags are chosen here, in the order it fills them.
 */
public final class TraceData extends Message {
   @ProtoField(tag = 1, label = Label.REPEATED, messageType = CellInfo.class)
   public final List<CellInfo> cell_list;
   @ProtoField(tag = 2, label = Label.REPEATED, messageType = WifiInfo.class)
   public final List<WifiInfo> wifi_list;
   @ProtoField(tag = 3, label = Label.REPEATED, messageType = GpsInfo.class)
   public final List<GpsInfo> gps_list;
   @ProtoField(tag = 4, label = Label.REPEATED, messageType = ExtraLocInfo.class)
   public final List<ExtraLocInfo> extra_loc_list;
   @ProtoField(tag = 5, label = Label.REPEATED, messageType = EnvInfo.class)
   public final List<EnvInfo> env_list;
   @ProtoField(tag = 6, label = Label.REPEATED, messageType = SensorDesInfo.class)
   public final List<SensorDesInfo> sensor_des_list;
   @ProtoField(tag = 7, label = Label.REPEATED, messageType = SensorDataInfo.class)
   public final List<SensorDataInfo> sensor_data_list;
   @ProtoField(tag = 8, label = Label.REPEATED, messageType = GoogleFLPInfo.class)
   public final List<GoogleFLPInfo> google_flp_list;
   @ProtoField(tag = 9, label = Label.REPEATED, messageType = BluetoothInfo.class)
   public final List<BluetoothInfo> bluetooth_list;

   private TraceData(Builder builder) {
      this.cell_list = immutableCopyOf(builder.cell_list);
      this.wifi_list = immutableCopyOf(builder.wifi_list);
      this.gps_list = immutableCopyOf(builder.gps_list);
      this.extra_loc_list = immutableCopyOf(builder.extra_loc_list);
      this.env_list = immutableCopyOf(builder.env_list);
      this.sensor_des_list = immutableCopyOf(builder.sensor_des_list);
      this.sensor_data_list = immutableCopyOf(builder.sensor_data_list);
      this.google_flp_list = immutableCopyOf(builder.google_flp_list);
      this.bluetooth_list = immutableCopyOf(builder.bluetooth_list);
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof TraceData)) {
         return false;
      }
      TraceData o = (TraceData) other;
      return equals(cell_list, o.cell_list)
            && equals(wifi_list, o.wifi_list)
            && equals(gps_list, o.gps_list)
            && equals(extra_loc_list, o.extra_loc_list)
            && equals(env_list, o.env_list)
            && equals(sensor_des_list, o.sensor_des_list)
            && equals(sensor_data_list, o.sensor_data_list)
            && equals(google_flp_list, o.google_flp_list)
            && equals(bluetooth_list, o.bluetooth_list);
   }

   public int hashCode() {
      int result = hashCode;
      if (result == 0) {
         for (List<?> list : new List<?>[] {cell_list, wifi_list, gps_list, extra_loc_list, env_list, sensor_des_list, sensor_data_list, google_flp_list, bluetooth_list}) {
            result = result * 37 + (list != null ? list.hashCode() : 1);
         }
         hashCode = result;
      }
      return result;
   }

   public static final class Builder extends Message.Builder<TraceData> {

      public List<CellInfo> cell_list;
      public List<WifiInfo> wifi_list;
      public List<GpsInfo> gps_list;
      public List<ExtraLocInfo> extra_loc_list;
      public List<EnvInfo> env_list;
      public List<SensorDesInfo> sensor_des_list;
      public List<SensorDataInfo> sensor_data_list;
      public List<GoogleFLPInfo> google_flp_list;
      public List<BluetoothInfo> bluetooth_list;

      public Builder() {}

      public Builder cell_list(List<CellInfo> cell_list) {
         this.cell_list = checkForNulls(cell_list);
         return this;
      }

      public Builder wifi_list(List<WifiInfo> wifi_list) {
         this.wifi_list = checkForNulls(wifi_list);
         return this;
      }

      public Builder gps_list(List<GpsInfo> gps_list) {
         this.gps_list = checkForNulls(gps_list);
         return this;
      }

      public Builder extra_loc_list(List<ExtraLocInfo> extra_loc_list) {
         this.extra_loc_list = checkForNulls(extra_loc_list);
         return this;
      }

      public Builder env_list(List<EnvInfo> env_list) {
         this.env_list = checkForNulls(env_list);
         return this;
      }

      public Builder sensor_des_list(List<SensorDesInfo> sensor_des_list) {
         this.sensor_des_list = checkForNulls(sensor_des_list);
         return this;
      }

      public Builder sensor_data_list(List<SensorDataInfo> sensor_data_list) {
         this.sensor_data_list = checkForNulls(sensor_data_list);
         return this;
      }

      public Builder google_flp_list(List<GoogleFLPInfo> google_flp_list) {
         this.google_flp_list = checkForNulls(google_flp_list);
         return this;
      }

      public Builder bluetooth_list(List<BluetoothInfo> bluetooth_list) {
         this.bluetooth_list = checkForNulls(bluetooth_list);
         return this;
      }

      public TraceData build() {
         return new TraceData(this);
      }
   }
}
