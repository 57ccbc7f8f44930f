package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;

/**
 * Wire message for a GPS fix kept in the trace store (nothing sets a field of it).
 * DBHandler parses stored records of this type back into it when it
 * packs TraceData; the record's fields travel as the message's unknown fields.
 */
public final class GpsInfo extends Message {

   private GpsInfo(Builder builder) {
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      return other == this || other instanceof GpsInfo;
   }

   public int hashCode() {
      return 0;
   }

   public static final class Builder extends Message.Builder<GpsInfo> {

      public Builder() {}

      public GpsInfo build() {
         return new GpsInfo(this);
      }
   }
}
