package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * WeChat's pay-later guarantee: the signed fields of the sign request and the mini program's
 * business type it is opened with.
 */
public class WxscoreParams implements Serializable {
    public String appid;
    public String mch_id;
    @SerializedName("package")
    public String mMackage;
    public String timestamp;
    public String nonce_str;
    public String sign_type;
    public String sign;
    public String miniprogram_businesstype;
}
