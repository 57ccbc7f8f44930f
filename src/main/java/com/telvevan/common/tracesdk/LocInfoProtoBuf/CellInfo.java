package com.telvevan.common.tracesdk.LocInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;

/**
 * Wire message for a cell sample kept in the trace store (nothing sets a field of it). DBHandler
 * parses stored records of this type back into it
 * when it packs TraceData; the record's fields travel as the message's unknown fields. Its
 * CellType is the radio type that data/CellUnit starts at UNKNOWN.
 */
public final class CellInfo extends Message {

   private CellInfo(Builder builder) {
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      return other == this || other instanceof CellInfo;
   }

   public int hashCode() {
      return 0;
   }

   public enum CellType implements ProtoEnum {
      UNKNOWN(0);

      private final int value;

      CellType(int value) {
         this.value = value;
      }

      @Override
      public int getValue() {
         return value;
      }
   }

   public static final class Builder extends Message.Builder<CellInfo> {

      public Builder() {}

      public CellInfo build() {
         return new CellInfo(this);
      }
   }
}
