/*
 * Defines a Wire protobuf message with seven required fields. A message is immutable once built.
 * It comes either from the public constructor, which stores values as given, or from Builder,
 * which checks the required fields before it builds. equals and hashCode both cover all seven
 * fields, and the hash is cached in a field inherited from Message.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SfcBroadcastMsgBody extends Message {

    /**
     * These defaults follow the Wire convention, but the constructors never apply them, so a field
     * left unset stays null.
     */
    public static final String DEFAULT_EXTRA_PARAMS = "";
    public static final String DEFAULT_GROUP_KEY = "";
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_PUSH_TOKEN = "";
    public static final String DEFAULT_TRACE_ID = "";
    public static final Long DEFAULT_SETUP_TIME = 0L;
    public static final Integer DEFAULT_DEGREE = 0;
    /**
     * Tag numbers identify fields in the encoded bytes. Changing a tag or type breaks decoding of
     * data written with the old values.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String push_token;
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String group_key;
    /**
     * INT64 maps to Long and INT32 maps to Integer, so both are nullable.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long setup_time;
    @ProtoField(tag = 5, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer degree;
    @ProtoField(tag = 6, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String extra_params;
    @ProtoField(tag = 7, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String trace_id;

    /**
     * No null or required-field check runs here, so this path can create a message that
     * Builder.build would reject.
     */
    public SfcBroadcastMsgBody(String push_token, String oid, String group_key, Long setup_time, Integer degree, String extra_params, String trace_id) {
        this.push_token = push_token;
        this.oid = oid;
        this.group_key = group_key;
        this.setup_time = setup_time;
        this.degree = degree;
        this.extra_params = extra_params;
        this.trace_id = trace_id;
    }

    /**
     * setBuilder hands the builder to the Wire base class so that the state it keeps beyond these
     * seven fields follows the message.
     */
    private SfcBroadcastMsgBody(Builder builder) {
        this(builder.push_token, builder.oid, builder.group_key, builder.setup_time, builder.degree, builder.extra_params, builder.trace_id);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        boolean result = true;
        // An identical reference leaves result true without comparing any fields.
        if (other == this) {
        } else if (!(other instanceof SfcBroadcastMsgBody)) {
            result = false;
        } else {
            SfcBroadcastMsgBody body = (SfcBroadcastMsgBody) other;
            // The two-argument equals is Message's helper, so two null fields count as equal
            // rather than throwing.
            if ((!equals(this.push_token, body.push_token)) || (!equals(this.oid, body.oid)) || (!equals(this.group_key, body.group_key)) || (!equals(this.setup_time, body.setup_time)) || (!equals(this.degree, body.degree)) || (!equals(this.extra_params, body.extra_params)) || (!equals(this.trace_id, body.trace_id))) {
                result = false;
            }
        }
        return result;
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A message
        // whose true hash is 0, such as one with every field null, is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            if (this.push_token != null) {
                result = this.push_token.hashCode();
            } else {
                result = 0;
            }
            // Each step multiplies by 37 and then adds the next field's hash, with null adding
            // nothing. With only extra_params = "a" set, the result is 97 * 37 = 3589. With only
            // trace_id = "a", it is 97, since the last field is not multiplied.
            result = result * 37;
            if (this.oid != null) {
                result += this.oid.hashCode();
            }
            result = result * 37;
            if (this.group_key != null) {
                result += this.group_key.hashCode();
            }
            result = result * 37;
            if (this.setup_time != null) {
                result += this.setup_time.hashCode();
            }
            result = result * 37;
            if (this.degree != null) {
                result += this.degree.hashCode();
            }
            result = result * 37;
            if (this.extra_params != null) {
                result += this.extra_params.hashCode();
            }
            result = result * 37;
            if (this.trace_id != null) {
                result += this.trace_id.hashCode();
            }
            this.hashCode = result;
        }
        return result;
    }

    /**
     * The builder is mutable and not synchronized. Each setter returns this so calls can be
     * chained before build.
     */
    public static final class Builder extends Message.Builder<SfcBroadcastMsgBody> {

        public String push_token;

        public String oid;

        public String group_key;

        public Long setup_time;

        public Integer degree;

        public String extra_params;

        public String trace_id;

        public Builder() {
        }

        /**
         * super(body) lets the Wire base copy its own state. A null body yields an empty builder.
         */
        public Builder(SfcBroadcastMsgBody body) {
            super(body);
            if (body != null) {
                this.push_token = body.push_token;
                this.oid = body.oid;
                this.group_key = body.group_key;
                this.setup_time = body.setup_time;
                this.degree = body.degree;
                this.extra_params = body.extra_params;
                this.trace_id = body.trace_id;
            }
        }

        public Builder degree(Integer degree) {
            this.degree = degree;
            return this;
        }

        public Builder extra_params(String extra_params) {
            this.extra_params = extra_params;
            return this;
        }

        public Builder group_key(String group_key) {
            this.group_key = group_key;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder push_token(String push_token) {
            this.push_token = push_token;
            return this;
        }

        public SfcBroadcastMsgBody build() {
            // Wire's check fails when any REQUIRED-labelled field is still null, so all seven
            // setters must be called before build.
            checkRequiredFields();
            return new SfcBroadcastMsgBody(this);
        }

        public Builder setup_time(Long setup_time) {
            this.setup_time = setup_time;
            return this;
        }

        public Builder trace_id(String trace_id) {
            this.trace_id = trace_id;
            return this;
        }
    }
}
