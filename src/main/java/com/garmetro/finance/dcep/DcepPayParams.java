/*
 * Carries the dynamic parameters a business line supplies for a digital RMB payment, passed
 * between activities as a Serializable intent extra under DCEP_PARAMS. The five required values
 * come through the Builder constructor and the three optional ones through chained setters. build
 * copies all eight into final fields, and unset optional values stay null.
 */
package com.garmetro.finance.dcep;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 业务线使用数字人民币接口需要传入的动态参数
 */
@Keep
public class DcepPayParams implements Serializable {

    /**
     * 跳转参数的key值，目前value 是 DcepPayParams类
     */
    public static final String DCEP_PARAMS = "dcep_pay_params";


    @NonNull
    private final String token;
    @NonNull
    private final String payTicket;
    @NonNull
    private final String merchantId;
    @NonNull
    private final String orderNo;
    @NonNull
    private final String channelId;

    /**
     * Optional location data; null when the matching Builder setter was not called.
     */
    private final String cityId;
    private final String lat;
    private final String lng;

    /**
     * Reads the Builder's fields at construction, so later changes to the Builder do not affect
     * this instance.
     */
    public DcepPayParams(Builder builder) {
        token = builder.token;
        payTicket = builder.payTicket;
        merchantId = builder.merchantId;
        orderNo = builder.orderNo;
        channelId = builder.channelId;
        cityId = builder.cityId;
        lat = builder.lat;
        lng = builder.lng;
    }


    @NonNull
    public String getToken() {
        return token;
    }

    @NonNull
    public String getPayTicket() {
        return payTicket;
    }

    @NonNull
    public String getMerchantId() {
        return merchantId;
    }

    @NonNull
    public String getOrderNo() {
        return orderNo;
    }

    public String getCityId() {
        return cityId;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    public static class Builder {
        public final String token;
        public final String payTicket;
        public final String merchantId;
        public final String orderNo;
        public final String channelId;

        /**
         * Mutable until build; each setter returns this so calls can be chained.
         */
        public String cityId;
        public String lat;
        public String lng;

        public Builder(@NonNull String token,
                       @NonNull String payTicket,
                       @NonNull String merchantId,
                       @NonNull String orderNo,
                       @NonNull String channelId) {
            this.token = token;
            this.payTicket = payTicket;
            this.merchantId = merchantId;
            this.orderNo = orderNo;
            this.channelId = channelId;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(String lng) {
            this.lng = lng;
            return this;
        }


        /**
         * Each call makes a new instance from the Builder's current values.
         */
        public DcepPayParams build() {
            return new DcepPayParams(this);
        }
    }
}
