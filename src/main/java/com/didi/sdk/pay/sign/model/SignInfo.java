/*
 * Gson-deserialized description of one withholding payment channel: its channel id, sign status,
 * default flag, card details and dialog and button texts. SignStore matches list entries on
 * channelId and defaultFlag to fill the named SignStatus fields.
 */
package com.didi.sdk.pay.sign.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class SignInfo extends PayBaseResponse implements Serializable {
    /**
     * Values expected in signStatus; SIGN_STATUS_UNKNOW is a sentinel far outside the bound and
     * unbound pair.
     */
    public static final int SIGN_STATUS_UNBIND = 0;
    public static final int SIGN_STATUS_BIND = 1;
    public static final int SIGN_STATUS_UNKNOW = -1000;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("channel_name")
    public String title;

    @SerializedName("default_flag")
    public int defaultFlag;

    @SerializedName("sign_status")
    public int signStatus;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("card_type")
    public String cardType;

    @SerializedName("notice_msg")
    public String noticeMsg;

    @SerializedName("activity_msg")
    public String activityMsg;


    @SerializedName("button_msg")
    public String buttonMsg;

    @SerializedName("button_title")
    public String buttonTitle;

    @SerializedName("dialog_title")
    public String dialogTitle;

    @SerializedName("dialog_msg")
    public String dialogMsg;

    @SerializedName("expiry_date")
    public String expiryDate;

    @SerializedName("holder_name")
    public String holderName;

    @SerializedName("sign_no")
    public String signNo;

    @SerializedName("out_sign_no")
    public String outSignNo;

    @SerializedName("plan_id")
    public String planId;

    @SerializedName("card_no")
    public String cardNo;

    /**
     * Defaults to true, and Gson keeps that default when the JSON lacks the key, because the class
     * has a no-argument constructor.
     */
    @SerializedName("itemClickable")
    public boolean itemClickable = true;

    public String detailInfo;

    @SerializedName("sign_source")
    public int signSource;

    @SerializedName("device_no_flag")
    public String deviceNoFlag;
}
