package com.didi.hawiinav.core.enlarge;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The request for a junction's vector enlargement picture: the links into, out of and through the
 * junction, the picture size and the map and app versions (Wire protobuf; field numbers in the
 * order written).
 */
public final class VectorEnlargePicReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> inLinks;

    @ProtoField(tag = 2, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> outLinks;

    @ProtoField(tag = 3, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> passLinks;

    @ProtoField(tag = 4, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> interInLinks;

    @ProtoField(tag = 5, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> confusing_interInLinks;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer version;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String mapVersion;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer width;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer height;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String app_version;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer biz_type;

    private VectorEnlargePicReq(Builder builder) {
        this.inLinks = immutableCopyOf(builder.inLinks);
        this.outLinks = immutableCopyOf(builder.outLinks);
        this.passLinks = immutableCopyOf(builder.passLinks);
        this.interInLinks = immutableCopyOf(builder.interInLinks);
        this.confusing_interInLinks = immutableCopyOf(builder.confusing_interInLinks);
        this.version = builder.version;
        this.mapVersion = builder.mapVersion;
        this.phone = builder.phone;
        this.width = builder.width;
        this.height = builder.height;
        this.app_version = builder.app_version;
        this.biz_type = builder.biz_type;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<VectorEnlargePicReq> {

        public List<Long> inLinks;
        public List<Long> outLinks;
        public List<Long> passLinks;
        public List<Long> interInLinks;
        public List<Long> confusing_interInLinks;
        public Integer version;
        public String mapVersion;
        public String phone;
        public Integer width;
        public Integer height;
        public String app_version;
        public Integer biz_type;

        public Builder() {
        }

        public Builder inLinks(List<Long> inLinks) {
            this.inLinks = checkForNulls(inLinks);
            return this;
        }

        public Builder outLinks(List<Long> outLinks) {
            this.outLinks = checkForNulls(outLinks);
            return this;
        }

        public Builder passLinks(List<Long> passLinks) {
            this.passLinks = checkForNulls(passLinks);
            return this;
        }

        public Builder interInLinks(List<Long> interInLinks) {
            this.interInLinks = checkForNulls(interInLinks);
            return this;
        }

        public Builder confusing_interInLinks(List<Long> confusing_interInLinks) {
            this.confusing_interInLinks = checkForNulls(confusing_interInLinks);
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder mapVersion(String mapVersion) {
            this.mapVersion = mapVersion;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public Builder biz_type(int biz_type) {
            this.biz_type = biz_type;
            return this;
        }

        @Override
        public VectorEnlargePicReq build() {
            return new VectorEnlargePicReq(this);
        }
    }
}
