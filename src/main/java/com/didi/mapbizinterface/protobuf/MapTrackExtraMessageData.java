package com.didi.mapbizinterface.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The map's extra data on one uploaded track message, in Wire protobuf form: the fix's source and
 * satellites, the track SDK's flag, and the driver's page, network and latest business event when
 * the message was made. Unset fields are null and left off the wire.
 */
public final class MapTrackExtraMessageData extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String original_loc_source;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer satellite_num;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer track_sdk_flag;

    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public final AppPage app_page;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final NetworkState network_state;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String biz_event;

    private MapTrackExtraMessageData(Builder builder) {
        this.original_loc_source = builder.original_loc_source;
        this.satellite_num = builder.satellite_num;
        this.track_sdk_flag = builder.track_sdk_flag;
        this.app_page = builder.app_page;
        this.network_state = builder.network_state;
        this.biz_event = builder.biz_event;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<MapTrackExtraMessageData> {

        public String original_loc_source;
        public Integer satellite_num;
        public Integer track_sdk_flag;
        public AppPage app_page;
        public NetworkState network_state;
        public String biz_event;

        public Builder() {
        }

        /** Starts from a copy of message's fields; a null message gives an empty builder. */
        public Builder(MapTrackExtraMessageData message) {
            super(message);
            if (message == null) {
                return;
            }
            this.original_loc_source = message.original_loc_source;
            this.satellite_num = message.satellite_num;
            this.track_sdk_flag = message.track_sdk_flag;
            this.app_page = message.app_page;
            this.network_state = message.network_state;
            this.biz_event = message.biz_event;
        }

        public Builder original_loc_source(String original_loc_source) {
            this.original_loc_source = original_loc_source;
            return this;
        }

        public Builder satellite_num(Integer satellite_num) {
            this.satellite_num = satellite_num;
            return this;
        }

        public Builder track_sdk_flag(Integer track_sdk_flag) {
            this.track_sdk_flag = track_sdk_flag;
            return this;
        }

        public Builder app_page(AppPage app_page) {
            this.app_page = app_page;
            return this;
        }

        public Builder network_state(NetworkState network_state) {
            this.network_state = network_state;
            return this;
        }

        public Builder biz_event(String biz_event) {
            this.biz_event = biz_event;
            return this;
        }

        @Override
        public MapTrackExtraMessageData build() {
            return new MapTrackExtraMessageData(this);
        }
    }
}
