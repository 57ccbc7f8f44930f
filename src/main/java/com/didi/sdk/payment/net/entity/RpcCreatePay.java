/*
 * Gson response wrapper mapping the JSON data field to a string-keyed map; toString yields empty
 * text when data is absent.
 */
package com.didi.sdk.payment.net.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 通用网络请求响应
 */
@Deprecated
public class RpcCreatePay {

    @SerializedName("data")
    public HashMap<String, Object> data;

    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
