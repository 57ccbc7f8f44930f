package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The extra data of a traffic-jam event that the map hands to the event popup, in Wire protobuf
 * form: the jam's title and its description. Unset fields are null.
 */
public final class ExtendEvent extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String content;

    private ExtendEvent(Builder builder) {
        this.title = builder.title;
        this.content = builder.content;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ExtendEvent> {

        public String title;
        public String content;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public ExtendEvent build() {
            return new ExtendEvent(this);
        }
    }
}
