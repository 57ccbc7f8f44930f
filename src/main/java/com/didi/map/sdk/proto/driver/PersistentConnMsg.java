package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * One message to the map servers over the push long connection: its kind and its bytes
 * (a DriverStatus for ReportDrvStatus).
 */
public final class PersistentConnMsg extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final Type type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString msg;

    private PersistentConnMsg(Builder builder) {
        this.type = builder.type;
        this.msg = builder.msg;
        setBuilder(builder);
    }

    /** What a message on the long connection carries. */
    public enum Type implements ProtoEnum {
        ReportDrvStatus(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class Builder extends Message.Builder<PersistentConnMsg> {

        public Type type;
        public ByteString msg;

        public Builder() {
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder msg(ByteString msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public PersistentConnMsg build() {
            return new PersistentConnMsg(this);
        }
    }
}
