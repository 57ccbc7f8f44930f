/*
 * Gson-mapped authentication control data: auth type, session, encryption key material and
 * password state. Fields are private and there are no setters or constructor, so values arrive
 * only through Gson reflection on the @SerializedName keys, and @Keep stops shrinking from
 * renaming them. A missing JSON key leaves the Java default: 0 for ints, false for booleans, null
 * for Strings.
 */
package com.didi.didipay.pay.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * DidipayAuthCtrlModel 支付鉴权模型
 */
@Keep
public class DidipayAuthCtrlModel implements Serializable {

    // 验证类型：1-先加密后传输，2-免密，3-免登
    @SerializedName("auth_type")
    private int authType;

    @SerializedName("is_need_skip")
    private boolean isNeedSkip;
    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("enc_key")
    private String encKey;


    /**
     * Only an int code; this class does not interpret the algorithm.
     */
    @SerializedName("enc_alg_type")
    private int encAlgType;

    @SerializedName("enc_key_id")
    private String encKeyId;

    /**
     * Kept as the raw String from JSON; nothing here parses it into a time.
     */
    @SerializedName("key_expire_time")
    private String keyExpireTime;

    @SerializedName("has_pay_password")
    private boolean hasPayPassword;

    @SerializedName("is_pay_password_locked")
    private boolean isPayPasswordLocked;

    @SerializedName("is_need_refresh_key")
    private boolean isNeedRefreshKey;

    @SerializedName("forget_password_url")
    private String forgetPasswordUrl;

    @SerializedName("set_password_url")
    private String setPasswordUrl;

    /**
     * Returns the raw int, which is 0 when auth_type was absent; compare it with the DDPayConstant
     * values rather than with literals.
     */
    public int getAuthType() {
        return authType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getEncAlgType() {
        return encAlgType;
    }

    public String getEncKeyId() {
        return encKeyId;
    }

    public String getKeyExpireTime() {
        return keyExpireTime;
    }

    public boolean isHasPayPassword() {
        return hasPayPassword;
    }

    public boolean isPayPasswordLocked() {
        return isPayPasswordLocked;
    }

    public boolean isNeedRefreshKey() {
        return isNeedRefreshKey;
    }

    public String getForgetPasswordUrl() {
        return forgetPasswordUrl;
    }

    public String getSetPasswordUrl() {
        return setPasswordUrl;
    }

    public String getEncKey() {
        return encKey;
    }

    public boolean isNeedSkip() {
        return isNeedSkip;
    }

    /**
     * Lists all twelve serialized fields in declaration order; String values are wrapped in
     * quotes, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "DidipayAuthCtrlModel{" +
                "authType=" + authType +
                ", isNeedSkip=" + isNeedSkip +
                ", sessionId='" + sessionId + '\'' +
                ", encKey='" + encKey + '\'' +
                ", encAlgType=" + encAlgType +
                ", encKeyId='" + encKeyId + '\'' +
                ", keyExpireTime='" + keyExpireTime + '\'' +
                ", hasPayPassword=" + hasPayPassword +
                ", isPayPasswordLocked=" + isPayPasswordLocked +
                ", isNeedRefreshKey=" + isNeedRefreshKey +
                ", forgetPasswordUrl='" + forgetPasswordUrl + '\'' +
                ", setPasswordUrl='" + setPasswordUrl + '\'' +
                '}';
    }
}
