package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who asks for the route: the driver's ticket, user id and plate number.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class UserInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String ticket;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String userId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String plateNumber;

    private UserInfo(Builder builder) {
        this.ticket = builder.ticket;
        this.userId = builder.userId;
        this.plateNumber = builder.plateNumber;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UserInfo> {

        public String ticket;
        public String userId;
        public String plateNumber;

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder plateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
            return this;
        }

        @Override
        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
