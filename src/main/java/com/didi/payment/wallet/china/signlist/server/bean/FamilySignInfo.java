/*
 * Gson model for one channel in a family-account channel list. Its numeric status and defaultFlag
 * fields take the values named by the STATUS_ and DEFAULT_FLAG_ constants.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilySignInfo implements Serializable{
    @SerializedName("channelid")
    public int channelid;

    @SerializedName("channelName")
    public String channelName;

    @SerializedName("icon")
    public String icon;

    @SerializedName("status")
    public int status;

    @SerializedName("defaultFlag")
    public int defaultFlag;

    /**
     * Starts as false and stays false when the JSON has no isSelect key.
     */
    @SerializedName("isSelect")
    public boolean isSelect = false;

    public static final int STATUS_ACTIVE = 1; // 已激活

    public static final int STATUS_INACTIVE = 0; // 未激活

    public static final int DEFAULT_FLAG_SET = 1; //是默认渠道

    public static final int DEFAULT_FLAG_UNSET = 0; //非默认渠道
}
