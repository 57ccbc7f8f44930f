package com.didi.mapbizinterface.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The map's extra data on one uploaded track point, in Wire protobuf form: where the fix came from
 * and how many satellites it used. Unset fields are null and left off the wire.
 */
public final class MapTrackExtraPointData extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String original_loc_source;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer satellite_num;

    private MapTrackExtraPointData(Builder builder) {
        this.original_loc_source = builder.original_loc_source;
        this.satellite_num = builder.satellite_num;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<MapTrackExtraPointData> {

        public String original_loc_source;
        public Integer satellite_num;

        public Builder() {
        }

        public Builder original_loc_source(String original_loc_source) {
            this.original_loc_source = original_loc_source;
            return this;
        }

        public Builder satellite_num(Integer satellite_num) {
            this.satellite_num = satellite_num;
            return this;
        }

        @Override
        public MapTrackExtraPointData build() {
            return new MapTrackExtraPointData(this);
        }
    }
}
