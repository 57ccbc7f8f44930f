package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One channel's sign info: the channel and the texts of its sign button, offer and notice.
 */
public class SignInfo implements Serializable {

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("button_msg")
    public String buttonMsg;

    @SerializedName("activity_msg")
    public String activityMsg;

    @SerializedName("notice_msg")
    public String noticeMsg;
}
