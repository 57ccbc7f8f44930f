package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Extra fields of one fused location, in Wire protobuf form: StringUtils.encodeLocation and
 * encodeLocationFull fill the builder and send the bytes Base64-encoded. Every field is optional;
 * null means it was not set and is left off the wire.
 */
public final class ExtendInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float vdr_bearing;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float vdr_bearing_confidence;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer vdr_bearing_src;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean is_static;

    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float vdr_angle_change;

    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float vdr_angle_change3;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer fusion_status;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer eskf_slope_status;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long gnss_ts_ms;

    @ProtoField(tag = 10, type = Message.Datatype.DOUBLE)
    public final Double gnss_lon;

    @ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
    public final Double gnss_lat;

    @ProtoField(tag = 12, type = Message.Datatype.FLOAT)
    public final Float gnss_acc;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer gnss_measurement_status;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer gnss_sol_status;

    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer gnss_error_code;

    @ProtoField(tag = 16, type = Message.Datatype.INT64)
    public final Long gnss_sol_timestamp_ms;

    @ProtoField(tag = 17, type = Message.Datatype.DOUBLE)
    public final Double gnss_sol_lon;

    @ProtoField(tag = 18, type = Message.Datatype.DOUBLE)
    public final Double gnss_sol_lat;

    @ProtoField(tag = 19, type = Message.Datatype.FLOAT)
    public final Float gnss_sol_acc;

    @ProtoField(tag = 20, type = Message.Datatype.INT32)
    public final Integer gnss_sat_cnt;

    @ProtoField(tag = 21, type = Message.Datatype.INT32)
    public final Integer gnss_obs_cnt;

    @ProtoField(tag = 22, type = Message.Datatype.FLOAT)
    public final Float gnss_obs_cn0_mean;

    @ProtoField(tag = 23, type = Message.Datatype.INT32)
    public final Integer rtd_rtcm_status;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public final String order_id;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public final String travel_id;

    @ProtoField(tag = 26, type = Message.Datatype.INT32)
    public final Integer fix_satellite_number;

    @ProtoField(tag = 27, type = Message.Datatype.INT32)
    public final Integer loc_permission_status;

    @ProtoField(tag = 28, type = Message.Datatype.DOUBLE)
    public final Double wifi_accuracy;

    @ProtoField(tag = 29, type = Message.Datatype.DOUBLE)
    public final Double wifi_bearing;

    @ProtoField(tag = 30, type = Message.Datatype.DOUBLE)
    public final Double wifi_speed;

    @ProtoField(tag = 31, type = Message.Datatype.DOUBLE)
    public final Double wifi_longitude;

    @ProtoField(tag = 32, type = Message.Datatype.DOUBLE)
    public final Double wifi_latitude;

    @ProtoField(tag = 33, type = Message.Datatype.INT64)
    public final Long wifi_ts;

    @ProtoField(tag = 34, type = Message.Datatype.STRING)
    public final String wifi_src;

    @ProtoField(tag = 35, type = Message.Datatype.INT32)
    public final Integer wifi_re_type;

    @ProtoField(tag = 36, type = Message.Datatype.DOUBLE)
    public final Double wifi_confidence;

    @ProtoField(tag = 37, type = Message.Datatype.INT32)
    public final Integer vdr_or_bad;

    @ProtoField(tag = 38, type = Message.Datatype.INT32)
    public final Integer nav_slope_status;

    @ProtoField(tag = 39, type = Message.Datatype.FLOAT)
    public final Float confidence_4use;

    @ProtoField(tag = 40, type = Message.Datatype.INT32)
    public final Integer vdr_source_4_statistics;

    @ProtoField(tag = 41, type = Message.Datatype.INT32)
    public final Integer tunnel_flag;


    private ExtendInfo(Builder builder) {
        this.vdr_bearing = builder.vdr_bearing;
        this.vdr_bearing_confidence = builder.vdr_bearing_confidence;
        this.vdr_bearing_src = builder.vdr_bearing_src;
        this.is_static = builder.is_static;
        this.vdr_angle_change = builder.vdr_angle_change;
        this.vdr_angle_change3 = builder.vdr_angle_change3;
        this.fusion_status = builder.fusion_status;
        this.eskf_slope_status = builder.eskf_slope_status;
        this.gnss_ts_ms = builder.gnss_ts_ms;
        this.gnss_lon = builder.gnss_lon;
        this.gnss_lat = builder.gnss_lat;
        this.gnss_acc = builder.gnss_acc;
        this.gnss_measurement_status = builder.gnss_measurement_status;
        this.gnss_sol_status = builder.gnss_sol_status;
        this.gnss_error_code = builder.gnss_error_code;
        this.gnss_sol_timestamp_ms = builder.gnss_sol_timestamp_ms;
        this.gnss_sol_lon = builder.gnss_sol_lon;
        this.gnss_sol_lat = builder.gnss_sol_lat;
        this.gnss_sol_acc = builder.gnss_sol_acc;
        this.gnss_sat_cnt = builder.gnss_sat_cnt;
        this.gnss_obs_cnt = builder.gnss_obs_cnt;
        this.gnss_obs_cn0_mean = builder.gnss_obs_cn0_mean;
        this.rtd_rtcm_status = builder.rtd_rtcm_status;
        this.order_id = builder.order_id;
        this.travel_id = builder.travel_id;
        this.fix_satellite_number = builder.fix_satellite_number;
        this.loc_permission_status = builder.loc_permission_status;
        this.wifi_accuracy = builder.wifi_accuracy;
        this.wifi_bearing = builder.wifi_bearing;
        this.wifi_speed = builder.wifi_speed;
        this.wifi_longitude = builder.wifi_longitude;
        this.wifi_latitude = builder.wifi_latitude;
        this.wifi_ts = builder.wifi_ts;
        this.wifi_src = builder.wifi_src;
        this.wifi_re_type = builder.wifi_re_type;
        this.wifi_confidence = builder.wifi_confidence;
        this.vdr_or_bad = builder.vdr_or_bad;
        this.nav_slope_status = builder.nav_slope_status;
        this.confidence_4use = builder.confidence_4use;
        this.vdr_source_4_statistics = builder.vdr_source_4_statistics;
        this.tunnel_flag = builder.tunnel_flag;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ExtendInfo> {

        public Float vdr_bearing;
        public Float vdr_bearing_confidence;
        public Integer vdr_bearing_src;
        public Boolean is_static;
        public Float vdr_angle_change;
        public Float vdr_angle_change3;
        public Integer fusion_status;
        public Integer eskf_slope_status;
        public Long gnss_ts_ms;
        public Double gnss_lon;
        public Double gnss_lat;
        public Float gnss_acc;
        public Integer gnss_measurement_status;
        public Integer gnss_sol_status;
        public Integer gnss_error_code;
        public Long gnss_sol_timestamp_ms;
        public Double gnss_sol_lon;
        public Double gnss_sol_lat;
        public Float gnss_sol_acc;
        public Integer gnss_sat_cnt;
        public Integer gnss_obs_cnt;
        public Float gnss_obs_cn0_mean;
        public Integer rtd_rtcm_status;
        public String order_id;
        public String travel_id;
        public Integer fix_satellite_number;
        public Integer loc_permission_status;
        public Double wifi_accuracy;
        public Double wifi_bearing;
        public Double wifi_speed;
        public Double wifi_longitude;
        public Double wifi_latitude;
        public Long wifi_ts;
        public String wifi_src;
        public Integer wifi_re_type;
        public Double wifi_confidence;
        public Integer vdr_or_bad;
        public Integer nav_slope_status;
        public Float confidence_4use;
        public Integer vdr_source_4_statistics;
        public Integer tunnel_flag;

        public Builder() {
        }

        public Builder vdr_bearing(Float vdr_bearing) {
            this.vdr_bearing = vdr_bearing;
            return this;
        }

        public Builder vdr_bearing_confidence(Float vdr_bearing_confidence) {
            this.vdr_bearing_confidence = vdr_bearing_confidence;
            return this;
        }

        public Builder vdr_bearing_src(Integer vdr_bearing_src) {
            this.vdr_bearing_src = vdr_bearing_src;
            return this;
        }

        public Builder is_static(Boolean is_static) {
            this.is_static = is_static;
            return this;
        }

        public Builder vdr_angle_change(Float vdr_angle_change) {
            this.vdr_angle_change = vdr_angle_change;
            return this;
        }

        public Builder vdr_angle_change3(Float vdr_angle_change3) {
            this.vdr_angle_change3 = vdr_angle_change3;
            return this;
        }

        public Builder fusion_status(Integer fusion_status) {
            this.fusion_status = fusion_status;
            return this;
        }

        public Builder eskf_slope_status(Integer eskf_slope_status) {
            this.eskf_slope_status = eskf_slope_status;
            return this;
        }

        public Builder gnss_ts_ms(Long gnss_ts_ms) {
            this.gnss_ts_ms = gnss_ts_ms;
            return this;
        }

        public Builder gnss_lon(Double gnss_lon) {
            this.gnss_lon = gnss_lon;
            return this;
        }

        public Builder gnss_lat(Double gnss_lat) {
            this.gnss_lat = gnss_lat;
            return this;
        }

        public Builder gnss_acc(Float gnss_acc) {
            this.gnss_acc = gnss_acc;
            return this;
        }

        public Builder gnss_measurement_status(Integer gnss_measurement_status) {
            this.gnss_measurement_status = gnss_measurement_status;
            return this;
        }

        public Builder gnss_sol_status(Integer gnss_sol_status) {
            this.gnss_sol_status = gnss_sol_status;
            return this;
        }

        public Builder gnss_error_code(Integer gnss_error_code) {
            this.gnss_error_code = gnss_error_code;
            return this;
        }

        public Builder gnss_sol_timestamp_ms(Long gnss_sol_timestamp_ms) {
            this.gnss_sol_timestamp_ms = gnss_sol_timestamp_ms;
            return this;
        }

        public Builder gnss_sol_lon(Double gnss_sol_lon) {
            this.gnss_sol_lon = gnss_sol_lon;
            return this;
        }

        public Builder gnss_sol_lat(Double gnss_sol_lat) {
            this.gnss_sol_lat = gnss_sol_lat;
            return this;
        }

        public Builder gnss_sol_acc(Float gnss_sol_acc) {
            this.gnss_sol_acc = gnss_sol_acc;
            return this;
        }

        public Builder gnss_sat_cnt(Integer gnss_sat_cnt) {
            this.gnss_sat_cnt = gnss_sat_cnt;
            return this;
        }

        public Builder gnss_obs_cnt(Integer gnss_obs_cnt) {
            this.gnss_obs_cnt = gnss_obs_cnt;
            return this;
        }

        public Builder gnss_obs_cn0_mean(Float gnss_obs_cn0_mean) {
            this.gnss_obs_cn0_mean = gnss_obs_cn0_mean;
            return this;
        }

        public Builder rtd_rtcm_status(Integer rtd_rtcm_status) {
            this.rtd_rtcm_status = rtd_rtcm_status;
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder travel_id(String travel_id) {
            this.travel_id = travel_id;
            return this;
        }

        public Builder fix_satellite_number(Integer fix_satellite_number) {
            this.fix_satellite_number = fix_satellite_number;
            return this;
        }

        public Builder loc_permission_status(Integer loc_permission_status) {
            this.loc_permission_status = loc_permission_status;
            return this;
        }

        public Builder wifi_accuracy(Double wifi_accuracy) {
            this.wifi_accuracy = wifi_accuracy;
            return this;
        }

        public Builder wifi_bearing(Double wifi_bearing) {
            this.wifi_bearing = wifi_bearing;
            return this;
        }

        public Builder wifi_speed(Double wifi_speed) {
            this.wifi_speed = wifi_speed;
            return this;
        }

        public Builder wifi_longitude(Double wifi_longitude) {
            this.wifi_longitude = wifi_longitude;
            return this;
        }

        public Builder wifi_latitude(Double wifi_latitude) {
            this.wifi_latitude = wifi_latitude;
            return this;
        }

        public Builder wifi_ts(Long wifi_ts) {
            this.wifi_ts = wifi_ts;
            return this;
        }

        public Builder wifi_src(String wifi_src) {
            this.wifi_src = wifi_src;
            return this;
        }

        public Builder wifi_re_type(Integer wifi_re_type) {
            this.wifi_re_type = wifi_re_type;
            return this;
        }

        public Builder wifi_confidence(Double wifi_confidence) {
            this.wifi_confidence = wifi_confidence;
            return this;
        }

        public Builder vdr_or_bad(Integer vdr_or_bad) {
            this.vdr_or_bad = vdr_or_bad;
            return this;
        }

        public Builder nav_slope_status(Integer nav_slope_status) {
            this.nav_slope_status = nav_slope_status;
            return this;
        }

        public Builder confidence_4use(Float confidence_4use) {
            this.confidence_4use = confidence_4use;
            return this;
        }

        public Builder vdr_source_4_statistics(Integer vdr_source_4_statistics) {
            this.vdr_source_4_statistics = vdr_source_4_statistics;
            return this;
        }

        public Builder tunnel_flag(Integer tunnel_flag) {
            this.tunnel_flag = tunnel_flag;
            return this;
        }

        @Override
        public ExtendInfo build() {
            return new ExtendInfo(this);
        }
    }
}
