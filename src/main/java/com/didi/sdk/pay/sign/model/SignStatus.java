package com.didi.sdk.pay.sign.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply to the old sign status query and poll: the status (1 signed, 2 failed, 4 pending), its
 * hint, the default withhold channel ("0" or empty when none), every channel's sign info, and the
 * infos of the common channels picked out of that list by SignStore.
 */
@Deprecated
public class SignStatus extends PayBaseResponse implements Serializable {

    @SerializedName("sign_status")
    public int status;

    @SerializedName("hint_msg")
    public String hintMsg;

    @SerializedName("default_channel")
    public String defaultChannel;

    @SerializedName("sign_info_list")
    public ArrayList<SignInfo> signInfoArrayList;

    public transient SignInfo signInfo_weixin;
    public transient SignInfo signInfoAlipay;
    public transient SignInfo signInfoDefault;
    public transient SignInfo signInfoBank;
    public transient SignInfo signInfoQQ;
    public transient SignInfo signInfoCreditCard;
    public transient SignInfo signInfoPaypal;
}
