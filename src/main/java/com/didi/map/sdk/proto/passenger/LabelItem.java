package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A label on an estimated route: what it tells of, its icon and bubble text, and where it
 * stands (an index into the route's points, or a point of its own). Tags are chosen here: the
 * map server's schema is not had.
 */
public final class LabelItem extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final IconType iconType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String iconUrl;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String buddleContent;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer geoIdx;

    @ProtoField(tag = 5)
    public final DoublePoint geo;

    private LabelItem(Builder builder) {
        this.iconType = builder.iconType;
        this.iconUrl = builder.iconUrl;
        this.buddleContent = builder.buddleContent;
        this.geoIdx = builder.geoIdx;
        this.geo = builder.geo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LabelItem> {

        public IconType iconType;
        public String iconUrl;
        public String buddleContent;
        public Integer geoIdx;
        public DoublePoint geo;

        public Builder iconType(IconType iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder buddleContent(String buddleContent) {
            this.buddleContent = buddleContent;
            return this;
        }

        public Builder geoIdx(Integer geoIdx) {
            this.geoIdx = geoIdx;
            return this;
        }

        public Builder geo(DoublePoint geo) {
            this.geo = geo;
            return this;
        }

        @Override
        public LabelItem build() {
            return new LabelItem(this);
        }
    }
}
