package com.didi.hawiinav.core.enlarge;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The request to the junction-picture server for one junction (second version): its in and out
 * links, the links through it and its junction groups, the picture size and the versions (Wire
 * protobuf; field numbers in the order written).
 */
public final class CrossServerRequest extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long inlink;

    @ProtoField(tag = 2, type = Message.Datatype.UINT64)
    public final Long outlink;

    @ProtoField(tag = 3, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> passlinks;

    @ProtoField(tag = 4, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> extend_inlinks;

    @ProtoField(tag = 5, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> extend_outlinks;

    @ProtoField(tag = 6, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> multi_inter_ins;

    @ProtoField(tag = 7, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> multi_inter_outs;

    @ProtoField(tag = 8, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> exit_link_ids;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer width;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer height;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer version;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer biz_type;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String map_version;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String app_version;

    private CrossServerRequest(Builder builder) {
        this.inlink = builder.inlink;
        this.outlink = builder.outlink;
        this.passlinks = immutableCopyOf(builder.passlinks);
        this.extend_inlinks = immutableCopyOf(builder.extend_inlinks);
        this.extend_outlinks = immutableCopyOf(builder.extend_outlinks);
        this.multi_inter_ins = immutableCopyOf(builder.multi_inter_ins);
        this.multi_inter_outs = immutableCopyOf(builder.multi_inter_outs);
        this.exit_link_ids = immutableCopyOf(builder.exit_link_ids);
        this.type = builder.type;
        this.width = builder.width;
        this.height = builder.height;
        this.version = builder.version;
        this.biz_type = builder.biz_type;
        this.uid = builder.uid;
        this.map_version = builder.map_version;
        this.app_version = builder.app_version;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CrossServerRequest> {

        public Long inlink;
        public Long outlink;
        public List<Long> passlinks;
        public List<Long> extend_inlinks;
        public List<Long> extend_outlinks;
        public List<Long> multi_inter_ins;
        public List<Long> multi_inter_outs;
        public List<Long> exit_link_ids;
        public Integer type;
        public Integer width;
        public Integer height;
        public Integer version;
        public Integer biz_type;
        public String uid;
        public String map_version;
        public String app_version;

        public Builder() {
        }

        public Builder inlink(Long inlink) {
            this.inlink = inlink;
            return this;
        }

        public Builder outlink(Long outlink) {
            this.outlink = outlink;
            return this;
        }

        public Builder passlinks(List<Long> passlinks) {
            this.passlinks = checkForNulls(passlinks);
            return this;
        }

        public Builder extend_inlinks(List<Long> extend_inlinks) {
            this.extend_inlinks = checkForNulls(extend_inlinks);
            return this;
        }

        public Builder extend_outlinks(List<Long> extend_outlinks) {
            this.extend_outlinks = checkForNulls(extend_outlinks);
            return this;
        }

        public Builder multi_inter_ins(List<Long> multi_inter_ins) {
            this.multi_inter_ins = checkForNulls(multi_inter_ins);
            return this;
        }

        public Builder multi_inter_outs(List<Long> multi_inter_outs) {
            this.multi_inter_outs = checkForNulls(multi_inter_outs);
            return this;
        }

        public Builder exit_link_ids(List<Long> exit_link_ids) {
            this.exit_link_ids = checkForNulls(exit_link_ids);
            return this;
        }

        public Builder type(int type) {
            this.type = type;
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

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder biz_type(int biz_type) {
            this.biz_type = biz_type;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder map_version(String map_version) {
            this.map_version = map_version;
            return this;
        }

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        @Override
        public CrossServerRequest build() {
            return new CrossServerRequest(this);
        }
    }
}
