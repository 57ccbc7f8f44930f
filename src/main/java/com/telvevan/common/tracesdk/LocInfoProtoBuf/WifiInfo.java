package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;

/**
 * Wire message for a Wi-Fi scan kept in the trace store (nothing sets a field of it).
 * DBHandler parses stored records of this type back into it when it
 * packs TraceData; the record's fields travel as the message's unknown fields.
 */
public final class WifiInfo extends Message {

   private WifiInfo(Builder builder) {
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      return other == this || other instanceof WifiInfo;
   }

   public int hashCode() {
      return 0;
   }

   public static final class Builder extends Message.Builder<WifiInfo> {

      public Builder() {}

      public WifiInfo build() {
         return new WifiInfo(this);
      }
   }
}
