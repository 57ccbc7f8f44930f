/*
 * Gson response wrapper mapping the JSON data field to PayResultInfo; toString yields empty text
 * when data is absent.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.payment.entity.PayResultInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 通用网络请求响应
 */
@Deprecated
public class RpcPayResult {
    @SerializedName("data")
    public PayResultInfo data;

    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
