/*
 * Gson response wrapper mapping the JSON data field to PayCalculateInfo; toString yields empty
 * text when data is absent.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 通用网络请求响应
 */
@Deprecated
public class RpcPay {
    @SerializedName("data")
    public PayCalculateInfo data;

    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
