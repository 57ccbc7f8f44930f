package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One channel of the withhold sign list: its state (sign status 0 not signed, 1 signed, 4
 * pending; default flag), the texts and icon of its row, the scene it signs under and what an
 * upgrade would sign instead, and the withhold types it offers.
 */
public class SignInfo extends BaseResponse {

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("channel_name")
    public String title;

    @SerializedName("channel_desc")
    public String channelDesc;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("sign_status")
    public int signStatus;

    @SerializedName("default_flag")
    public int defaultFlag;

    @SerializedName("card_no")
    public String cardNo;

    @SerializedName("itemClickable")
    public boolean itemClickable = true;

    @SerializedName("sign_scene")
    public String signScene;

    @SerializedName("upgrade_sign_scene")
    public String upgradeSignScene;

    @SerializedName("upgrade_channel_id")
    public int upgradeChannelId;

    @SerializedName("upgrade_button_msg")
    public String upgradeButtonMsg;

    @SerializedName("sub_notice_desc")
    public String subNoticeDesc;

    @SerializedName("notice_msg")
    public String noticeMsg;

    @SerializedName("activity_msg")
    public String activityMsg;

    @SerializedName("button_msg")
    public String buttonMsg;

    @SerializedName("dialog_msg")
    public String dialogMsg;

    @SerializedName("protocol_url")
    public String protocolUrl;

    @SerializedName("out_partner_id")
    public String outPartnerID;

    @SerializedName("plan_id")
    public String planId;

    @SerializedName("withholdTypeOptions")
    public withholdTypeOptions withholdTypeOptions;
}
