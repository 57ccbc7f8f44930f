package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The billing part of an upload (CollectSvrCoordinateReq.plutus_data): who asks (phone, token, the
 * order's id), the order's type and the points that the fare is worked out from.
 */
public final class DriverOrderMoneyGetReqV2 extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String phone;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String token;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String id;
    @ProtoField(tag = 4, type = Datatype.ENUM)
    public final GulfstreamOrderType order_type;
    @ProtoField(tag = 5, messageType = LocationInfo.class, label = Label.REPEATED)
    public final List<LocationInfo> info;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String plutus_data;

    private DriverOrderMoneyGetReqV2(Builder builder) {
        phone = builder.phone;
        token = builder.token;
        id = builder.id;
        order_type = builder.order_type;
        info = immutableCopyOf(builder.info);
        plutus_data = builder.plutus_data;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderMoneyGetReqV2> {
        public String phone;
        public String token;
        public String id;
        public GulfstreamOrderType order_type;
        public List<LocationInfo> info;
        public String plutus_data;

        public Builder() {
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder order_type(GulfstreamOrderType order_type) {
            this.order_type = order_type;
            return this;
        }

        public Builder info(List<LocationInfo> info) {
            this.info = checkForNulls(info);
            return this;
        }

        public Builder plutus_data(String plutus_data) {
            this.plutus_data = plutus_data;
            return this;
        }

        @Override
        public DriverOrderMoneyGetReqV2 build() {
            return new DriverOrderMoneyGetReqV2(this);
        }
    }
}
