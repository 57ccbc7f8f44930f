/*
 * Defines a Wire protocol-buffer message for a batch of Bluetooth readings: an outer BluetoothInfo
 * with a required time and a repeated list of nested Bluetooth entries, each with its own required
 * time and many optional device fields. Callers fill a Builder with chained setters and call
 * build(), which checks required fields and passes the builder to a private constructor that
 * forwards every value to the public constructor. Fields are final after construction; equals
 * compares them one by one, and hashCode caches its result in the inherited hashCode field. A
 * Builder made from an existing message takes over its values so an altered copy can be built.
 */
package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class BluetoothInfo extends Message {

   /**
    * Declared default only: neither constructor substitutes it, so an unset time stays null and
    * build() rejects it.
    */
   public static final Long DEFAULT_TIME = 0L;
   public static final List<Bluetooth> DEFAULT_BLUETOOTH = Collections.emptyList();
   /**
    * The tag number identifies the field in encoded data, so changing it would stop earlier
    * encodings from decoding into this field; REQUIRED makes checkRequiredFields in build() fail
    * while time is null.
    */
   @ProtoField(
      tag = 1,
      type = Datatype.INT64,
      label = Label.REQUIRED
   )
   public final Long time;
   /**
    * REPEATED means each tag-2 entry in the encoding becomes one element of this list of nested
    * Bluetooth messages.
    */
   @ProtoField(
      tag = 2,
      messageType = Bluetooth.class,
      label = Label.REPEATED
   )
   public final List<BluetoothInfo.Bluetooth> bluetooth;

   public BluetoothInfo(Long time, List<BluetoothInfo.Bluetooth> bluetooth) {
      this.time = time;
      // The list goes through the Wire immutableCopyOf helper rather than being stored as passed
      // in.
      this.bluetooth = Message.<BluetoothInfo.Bluetooth>immutableCopyOf(bluetooth);
   }

   private BluetoothInfo(BluetoothInfo.Builder builder) {
      this(builder.time, builder.bluetooth);
      // Runs after the public constructor so the base class receives the builder as well as the
      // copied field values.
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof BluetoothInfo)) {
         return false;
      } else {
         BluetoothInfo info = (BluetoothInfo)other;
         // Times are compared first, and the lists only when the times match.
         return !this.equals(this.time, info.time)?false:this.equals(this.bluetooth, info.bluetooth);
      }
   }

   public int hashCode() {
      // A cached value of 0 means not yet computed, so a message whose real hash is 0 recomputes
      // it on every call.
      int result = this.hashCode;
      if(result == 0) {
         int timeHash;
         if(this.time != null) {
            timeHash = this.time.hashCode();
         } else {
            timeHash = 0;
         }

         int partial = timeHash * 37;
         int bluetoothHash;
         if(this.bluetooth != null) {
            bluetoothHash = this.bluetooth.hashCode();
         } else {
            // A null list contributes 1, the same value an empty list's hashCode gives, so null
            // and empty lists hash alike.
            bluetoothHash = 1;
         }

         // Example: time 5L and an empty list give 5 * 37 + 1 = 186, which is then cached.
         result = partial + bluetoothHash;
         this.hashCode = result;
      }

      return result;
   }

   public static final class Bluetooth extends Message {

      public static final String DEFAULT_ADDRESS = "";
      public static final String DEFAULT_ALIAS = "";
      public static final String DEFAULT_MACSTR = "";
      public static final String DEFAULT_MAJORTYPE = "";
      public static final String DEFAULT_NAME = "";
      public static final Long DEFAULT_TIME = 0L;
      /**
       * Through the static block, -1 is also the default for connected, distance, type, rssi and
       * txPower.
       */
      public static final Integer DEFAULT_BONDED = -1;
      public static final Integer DEFAULT_CONNECTED;
      public static final Integer DEFAULT_DISTANCE;
      /**
       * Through the static block, -1L is also the default for major, minor and timeDiff.
       */
      public static final Long DEFAULT_MAC = -1L;
      public static final Integer DEFAULT_TYPE;
      public static final Long DEFAULT_MAJOR;
      public static final Long DEFAULT_MINOR;
      public static final List<String> DEFAULT_UUID = Collections.emptyList();
      public static final Integer DEFAULT_RSSI;
      public static final Integer DEFAULT_TXPOWER;
      public static final Long DEFAULT_TIMEDIFF;
      public static final ByteString DEFAULT_BYTESDATA;
      /**
       * Unlike the integer defaults, the double distance defaults to 0.0 rather than -1.
       */
      public static final Double DEFAULT_DISTANCED = Double.valueOf(0.0D);
      /**
       * The only required field of an entry; Builder.build() fails while it is null.
       */
      @ProtoField(
         tag = 1,
         type = Datatype.INT64,
         label = Label.REQUIRED
      )
      public final Long time;
      @ProtoField(
         tag = 2,
         type = Datatype.INT32
      )
      public final Integer bonded;
      @ProtoField(
         tag = 3,
         type = Datatype.INT32
      )
      public final Integer connected;
      @ProtoField(
         tag = 4,
         type = Datatype.INT32
      )
      public final Integer distance;
      @ProtoField(
         tag = 5,
         type = Datatype.INT64
      )
      public final Long mac;
      @ProtoField(
         tag = 6,
         type = Datatype.INT32
      )
      public final Integer type;
      @ProtoField(
         tag = 7,
         type = Datatype.INT64
      )
      public final Long major;
      @ProtoField(
         tag = 8,
         type = Datatype.INT64
      )
      public final Long minor;
      @ProtoField(
         tag = 9,
         type = Datatype.STRING
      )
      public final String name;
      /**
       * Repeated strings; the setter rejects lists that contain null elements.
       */
      @ProtoField(
         tag = 10,
         type = Datatype.STRING,
         label = Label.REPEATED
      )
      public final List<String> uuid;
      @ProtoField(
         tag = 11,
         type = Datatype.INT32
      )
      public final Integer rssi;
      @ProtoField(
         tag = 12,
         type = Datatype.INT32
      )
      public final Integer txPower;
      @ProtoField(
         tag = 13,
         type = Datatype.INT64
      )
      public final Long timeDiff;
      @ProtoField(
         tag = 14,
         type = Datatype.STRING
      )
      public final String address;
      @ProtoField(
         tag = 15,
         type = Datatype.STRING
      )
      public final String majorType;
      @ProtoField(
         tag = 16,
         type = Datatype.STRING
      )
      public final String alias;
      /**
       * Raw bytes carried as an okio ByteString, defaulting to ByteString.EMPTY through the static
       * block.
       */
      @ProtoField(
         tag = 17,
         type = Datatype.BYTES
      )
      public final ByteString bytesData;
      @ProtoField(
         tag = 18,
         type = Datatype.STRING
      )
      public final String macStr;
      @ProtoField(
         tag = 19,
         type = Datatype.DOUBLE
      )
      public final Double distanceD;


      static {
         // Each line reads a constant assigned above it, so these assignments must keep their
         // order to compile.
         DEFAULT_CONNECTED = DEFAULT_BONDED;
         DEFAULT_DISTANCE = DEFAULT_CONNECTED;
         DEFAULT_TYPE = DEFAULT_DISTANCE;
         DEFAULT_MAJOR = DEFAULT_MAC;
         DEFAULT_MINOR = DEFAULT_MAJOR;
         DEFAULT_RSSI = DEFAULT_TYPE;
         DEFAULT_TXPOWER = DEFAULT_RSSI;
         DEFAULT_TIMEDIFF = DEFAULT_MINOR;
         DEFAULT_BYTESDATA = ByteString.EMPTY;
      }

      /**
       * Stores every value as given, null included; no DEFAULT_ constant is substituted for a
       * missing field.
       */
      public Bluetooth(Long time, Integer bonded, Integer connected, Integer distance, Long mac, Integer type, Long major, Long minor, String name, List<String> uuid, Integer rssi, Integer txPower, Long timeDiff, String address, String majorType, String alias, ByteString bytesData, String macStr, Double distanceD) {
         this.time = time;
         this.bonded = bonded;
         this.connected = connected;
         this.distance = distance;
         this.mac = mac;
         this.type = type;
         this.major = major;
         this.minor = minor;
         this.name = name;
         // uuid is the only field here passed through the Wire immutableCopyOf helper instead of
         // being assigned directly.
         this.uuid = Message.<String>immutableCopyOf(uuid);
         this.rssi = rssi;
         this.txPower = txPower;
         this.timeDiff = timeDiff;
         this.address = address;
         this.majorType = majorType;
         this.alias = alias;
         this.bytesData = bytesData;
         this.macStr = macStr;
         this.distanceD = distanceD;
      }

      private Bluetooth(BluetoothInfo.Bluetooth.Builder builder) {
         this(builder.time, builder.bonded, builder.connected, builder.distance, builder.mac, builder.type, builder.major, builder.minor, builder.name, builder.uuid, builder.rssi, builder.txPower, builder.timeDiff, builder.address, builder.majorType, builder.alias, builder.bytesData, builder.macStr, builder.distanceD);
         this.setBuilder(builder);
      }

      public boolean equals(Object other) {
         if(other == this) {
            return true;
         } else if(!(other instanceof BluetoothInfo.Bluetooth)) {
            return false;
         } else {
            BluetoothInfo.Bluetooth bluetooth = (BluetoothInfo.Bluetooth)other;
            // The chain stops at the first differing field, in declaration order, using the
            // inherited null-aware two-argument equals.
            return this.equals(this.time, bluetooth.time)
                  && this.equals(this.bonded, bluetooth.bonded)
                  && this.equals(this.connected, bluetooth.connected)
                  && this.equals(this.distance, bluetooth.distance)
                  && this.equals(this.mac, bluetooth.mac)
                  && this.equals(this.type, bluetooth.type)
                  && this.equals(this.major, bluetooth.major)
                  && this.equals(this.minor, bluetooth.minor)
                  && this.equals(this.name, bluetooth.name)
                  && this.equals(this.uuid, bluetooth.uuid)
                  && this.equals(this.rssi, bluetooth.rssi)
                  && this.equals(this.txPower, bluetooth.txPower)
                  && this.equals(this.timeDiff, bluetooth.timeDiff)
                  && this.equals(this.address, bluetooth.address)
                  && this.equals(this.majorType, bluetooth.majorType)
                  && this.equals(this.alias, bluetooth.alias)
                  && this.equals(this.bytesData, bluetooth.bytesData)
                  && this.equals(this.macStr, bluetooth.macStr)
                  && this.equals(this.distanceD, bluetooth.distanceD);
         }
      }

      public int hashCode() {
         int result = this.hashCode;
         // Each field is folded in as result * 37 + its hash, in declaration order; null fields
         // add 0 except uuid, which adds 1, and int arithmetic silently wraps on overflow.
         if(result == 0) {
            result = this.time != null ? this.time.hashCode() : 0;
            result = result * 37 + (this.bonded != null ? this.bonded.hashCode() : 0);
            result = result * 37 + (this.connected != null ? this.connected.hashCode() : 0);
            result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
            result = result * 37 + (this.mac != null ? this.mac.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.major != null ? this.major.hashCode() : 0);
            result = result * 37 + (this.minor != null ? this.minor.hashCode() : 0);
            result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 1);
            result = result * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
            result = result * 37 + (this.txPower != null ? this.txPower.hashCode() : 0);
            result = result * 37 + (this.timeDiff != null ? this.timeDiff.hashCode() : 0);
            result = result * 37 + (this.address != null ? this.address.hashCode() : 0);
            result = result * 37 + (this.majorType != null ? this.majorType.hashCode() : 0);
            result = result * 37 + (this.alias != null ? this.alias.hashCode() : 0);
            result = result * 37 + (this.bytesData != null ? this.bytesData.hashCode() : 0);
            result = result * 37 + (this.macStr != null ? this.macStr.hashCode() : 0);
            result = result * 37 + (this.distanceD != null ? this.distanceD.hashCode() : 0);
            this.hashCode = result;
         }

         return result;
      }

      /**
       * Fields are public and can be set directly, which skips the null-element check that the
       * uuid setter applies.
       */
      public static final class Builder extends Message.Builder<BluetoothInfo.Bluetooth> {

         public String address;
         public String alias;
         public Integer bonded;
         public ByteString bytesData;
         public Integer connected;
         public Integer distance;
         public Double distanceD;
         public Long mac;
         public String macStr;
         public Long major;
         public String majorType;
         public Long minor;
         public String name;
         public Integer rssi;
         public Long time;
         public Long timeDiff;
         public Integer txPower;
         public Integer type;
         public List<String> uuid;


         public Builder() {}

         /**
          * Builds from an existing entry so one can be altered and rebuilt; a null message leaves
          * every field null.
          */
         public Builder(BluetoothInfo.Bluetooth message) {
            super(message);
            if(message != null) {
               this.time = message.time;
               this.bonded = message.bonded;
               this.connected = message.connected;
               this.distance = message.distance;
               this.mac = message.mac;
               this.type = message.type;
               this.major = message.major;
               this.minor = message.minor;
               this.name = message.name;
               // The list goes through the Wire copyOf helper rather than being assigned directly
               // like the other fields.
               this.uuid = Message.<String>copyOf(message.uuid);
               this.rssi = message.rssi;
               this.txPower = message.txPower;
               this.timeDiff = message.timeDiff;
               this.address = message.address;
               this.majorType = message.majorType;
               this.alias = message.alias;
               this.bytesData = message.bytesData;
               this.macStr = message.macStr;
               this.distanceD = message.distanceD;
            }
         }

         /**
          * Each setter assigns without validation and returns this so calls can be chained before
          * build().
          */
         public BluetoothInfo.Bluetooth.Builder address(String address) {
            this.address = address;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder alias(String alias) {
            this.alias = alias;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder bonded(Integer bonded) {
            this.bonded = bonded;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder bytesData(ByteString bytesData) {
            this.bytesData = bytesData;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder connected(Integer connected) {
            this.connected = connected;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder distance(Integer distance) {
            this.distance = distance;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder distanceD(Double distanceD) {
            this.distanceD = distanceD;
            return this;
         }

         /**
          * Required fields are checked before the private constructor runs, so an entry without
          * time never gets built.
          */
         public BluetoothInfo.Bluetooth build() {
            this.checkRequiredFields();
            return new BluetoothInfo.Bluetooth(this);
         }

         public BluetoothInfo.Bluetooth.Builder mac(Long mac) {
            this.mac = mac;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder macStr(String macStr) {
            this.macStr = macStr;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder major(Long major) {
            this.major = major;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder majorType(String majorType) {
            this.majorType = majorType;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder minor(Long minor) {
            this.minor = minor;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder name(String name) {
            this.name = name;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder rssi(Integer rssi) {
            this.rssi = rssi;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder time(Long time) {
            this.time = time;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder timeDiff(Long timeDiff) {
            this.timeDiff = timeDiff;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder txPower(Integer txPower) {
            this.txPower = txPower;
            return this;
         }

         public BluetoothInfo.Bluetooth.Builder type(Integer type) {
            this.type = type;
            return this;
         }

         /**
          * checkForNulls rejects a list that holds null elements before it is stored.
          */
         public BluetoothInfo.Bluetooth.Builder uuid(List<String> uuid) {
            this.uuid = checkForNulls(uuid);
            return this;
         }
      }
   }

   public static final class Builder extends Message.Builder<BluetoothInfo> {

      /**
       * Public fields like the entry builder's; assigning bluetooth directly skips the
       * null-element check in the setter.
       */
      public List<BluetoothInfo.Bluetooth> bluetooth;
      public Long time;


      public Builder() {}

      /**
       * A null message leaves both fields null; otherwise the list goes through the Wire copyOf
       * helper.
       */
      public Builder(BluetoothInfo message) {
         super(message);
         if(message != null) {
            this.time = message.time;
            this.bluetooth = Message.<BluetoothInfo.Bluetooth>copyOf(message.bluetooth);
         }
      }

      public BluetoothInfo.Builder bluetooth(List<BluetoothInfo.Bluetooth> bluetooth) {
         // A list containing a null entry is rejected here rather than surfacing later during
         // build or encoding.
         this.bluetooth = checkForNulls(bluetooth);
         return this;
      }

      /**
       * Fails while time is unset; the entries in the list were each checked when their own
       * builders built them.
       */
      public BluetoothInfo build() {
         this.checkRequiredFields();
         return new BluetoothInfo(this);
      }

      /**
       * Must be called (or the field set) before build(), because time is the outer message's only
       * required field.
       */
      public BluetoothInfo.Builder time(Long time) {
         this.time = time;
         return this;
      }
   }
}
