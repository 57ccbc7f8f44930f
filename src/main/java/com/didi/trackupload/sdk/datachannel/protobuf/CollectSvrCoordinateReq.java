package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The body of one track upload to the coordinate collector. A client's data delegate gives its
 * business fields (business type, user, billing state and data, message); the SDK adds the points
 * gathered since the last upload, the client's type and tag, and the signed-in user (uid, token,
 * country, and the city where the delegate left it unset).
 */
public final class CollectSvrCoordinateReq extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer biztype;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long user_id;
    @ProtoField(tag = 3, type = Datatype.BOOL)
    public final Boolean is_billing;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long city;
    @ProtoField(tag = 5)
    public final DriverOrderMoneyGetReqV2 plutus_data;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String message_info;
    @ProtoField(tag = 7, messageType = TrackLocationInfo.class, label = Label.REPEATED)
    public final List<TrackLocationInfo> locations;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String client_type;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String client_tag;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String uid;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String token;
    @ProtoField(tag = 12, type = Datatype.INT64)
    public final Long country_id;

    private CollectSvrCoordinateReq(Builder builder) {
        biztype = builder.biztype;
        user_id = builder.user_id;
        is_billing = builder.is_billing;
        city = builder.city;
        plutus_data = builder.plutus_data;
        message_info = builder.message_info;
        locations = immutableCopyOf(builder.locations);
        client_type = builder.client_type;
        client_tag = builder.client_tag;
        uid = builder.uid;
        token = builder.token;
        country_id = builder.country_id;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {
        public Integer biztype;
        public Long user_id;
        public Boolean is_billing;
        public Long city;
        public DriverOrderMoneyGetReqV2 plutus_data;
        public String message_info;
        public List<TrackLocationInfo> locations;
        public String client_type;
        public String client_tag;
        public String uid;
        public String token;
        public Long country_id;

        public Builder() {
        }

        public Builder(CollectSvrCoordinateReq message) {
            super(message);
            if (message != null) {
                biztype = message.biztype;
                user_id = message.user_id;
                is_billing = message.is_billing;
                city = message.city;
                plutus_data = message.plutus_data;
                message_info = message.message_info;
                locations = copyOf(message.locations);
                client_type = message.client_type;
                client_tag = message.client_tag;
                uid = message.uid;
                token = message.token;
                country_id = message.country_id;
            }
        }

        public Builder biztype(Integer biztype) {
            this.biztype = biztype;
            return this;
        }

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder is_billing(Boolean is_billing) {
            this.is_billing = is_billing;
            return this;
        }

        public Builder city(Long city) {
            this.city = city;
            return this;
        }

        public Builder plutus_data(DriverOrderMoneyGetReqV2 plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        public Builder message_info(String message_info) {
            this.message_info = message_info;
            return this;
        }

        public Builder locations(List<TrackLocationInfo> locations) {
            this.locations = checkForNulls(locations);
            return this;
        }

        public Builder client_type(String client_type) {
            this.client_type = client_type;
            return this;
        }

        public Builder client_tag(String client_tag) {
            this.client_tag = client_tag;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder country_id(Long country_id) {
            this.country_id = country_id;
            return this;
        }

        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}
