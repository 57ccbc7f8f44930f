/*
 * Result of the check that decides whether a QR payment must be created. Its JSON keys mix
 * camelCase and snake_case, so each SerializedName must match the server exactly.
 */
package com.didi.didipay.qrcode.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QrPayCheckInfo implements Serializable{
    @SerializedName(value = "defaultPayType")
    public int defaultPayType; // 默认支付方式
    @SerializedName(value = "offline_factor")
    public String offline_factor;
    @SerializedName(value = "needUpgrade")
    public boolean needUpgrade; // 是否需要升级
    @SerializedName("userId")
    public String userId;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("contractNo")
    public String contractNo;
    @SerializedName("cardId")
    public String cardId;
    @SerializedName("subCardId")
    public String subCardId;
}
