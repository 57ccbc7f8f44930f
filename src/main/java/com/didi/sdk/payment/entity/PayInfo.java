/*
 * Describes the pay section of a payment: a footer text, the total cost and a Pay transaction
 * record. Pay carries the item breakdown as PayDetailInfo entries, along with extra values and
 * client, sponsor and device fields. fill() stamps those three fields with fixed defaults and
 * returns the same instance, so it can be chained before toJson().
 */
package com.didi.sdk.payment.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付所需信息——对应pay字段
 */
@Deprecated
public class PayInfo implements Serializable {
    public String payText; //底部文案提示
    public Pay pay; //支付交易信息
    public long cost; //支付总金额

    @Override
    public String toString() {
        return "PayInfo{" +
                "payText='" + payText + '\'' +
                ", pay=" + pay +
                ", cost=" + cost +
                '}';
    }

    /**
     * 支付交易信息
     * 包括：交易发起方，客户端类型，详细交易信息等。
     */
    public static class Pay implements Serializable {
        public String remark;

        public HashMap<String, ?> extraValueMap;

        public ArrayList<PayDetailInfo> payDetailList;// 组成价格的各项信息

        private static final int CLIENT_ANDROID = 2;
        private static final int SPONSOR_TYPE = 0;

        public int clientType;  // 客户端类型
        public int sponsorType; // 交易发起方类型
        public String deviceNo; // 设备号

        /**
         * 填充默认的值
         */
        public Pay fill() {
            // Overwrites any values already set: client type 2 and sponsor type 0 come from the
            // private constants, and the device number becomes an empty string.
            this.clientType = CLIENT_ANDROID;
            this.sponsorType = SPONSOR_TYPE;
            this.deviceNo = "";
            return this;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

        @Override
        public String toString() {
            return "Pay{" +
                    "remark='" + remark + '\'' +
                    ", extraValueMap=" + extraValueMap +
                    ", payDetailInfoList=" + payDetailList +
                    ", clientType=" + clientType +
                    ", sponsorType=" + sponsorType +
                    ", deviceNo='" + deviceNo + '\'' +
                    '}';
        }
    }
}
