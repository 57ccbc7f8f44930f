package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat's part of a prepay answer: the fields of WeChat's pay request.
 */
public class WeixinPayModel implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    @SerializedName("package")
    public String packageName;
    public String sign;
}
