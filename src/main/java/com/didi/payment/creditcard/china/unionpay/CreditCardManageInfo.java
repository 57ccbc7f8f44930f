/*
 * Gson-mapped record of one managed card: prefix, suffix, type, channel id, creation, expiry and
 * signing times, a status code and a url. Getters and setters read and write the fields directly
 * with no checks. It implements Serializable, so whole instances can go into Bundles and Intent
 * extras. @Keep protects it from the build's shrinking step.
 */
package com.didi.payment.creditcard.china.unionpay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CreditCardManageInfo implements Serializable {
    @SerializedName("cardPrefix")
    public String cardPrefix;
    @SerializedName("cardSuffix")
    public String cardSuffix;
    @SerializedName("cardType")
    public String cardType;
    /**
     * Stays 0 when the JSON lacks this key, as an int field cannot be null.
     */
    @SerializedName("channelId")
    public int channelId;
    /**
     * Times are kept as the raw strings from JSON; no parsing or format check happens here.
     */
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("expireTime")
    public String expireTime;
    @SerializedName("signTime")
    public String signTime;
    /**
     * Like channelId, this reads as 0 when the key is absent, so 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("url")
    public String url;

    /**
     * This no-arg constructor lets Gson create instances through it, so fields absent from the
     * JSON keep their Java defaults: null for strings, 0 for ints.
     */
    public CreditCardManageInfo(){}

    public String getCardPrefix() {
        return this.cardPrefix;
    }

    public String getCardSuffix() {
        return this.cardSuffix;
    }

    public String getCardType() {
        return this.cardType;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getSignTime() {
        return this.signTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCardPrefix(String cardPrefix) {
        this.cardPrefix = cardPrefix;
    }

    public void setCardSuffix(String cardSuffix) {
        this.cardSuffix = cardSuffix;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
