package com.didi.payment.wallet.china.signlist.server.bean;

import com.didi.sdk.pay.sign.model.PromptInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the withhold sign list query: the channels, the auto-pay switches, the insurance
 * footer and a prompt to show once.
 */
public class SignStatus extends BaseResponse {

    @SerializedName("sign_info_list")
    public ArrayList<SignInfo> signInfoArrayList;

    @SerializedName("auto_pay_info_list")
    public List<AutoPayInfo> autoPayInfoList;

    @SerializedName("insurance")
    public Insurance insurance;

    @SerializedName("prompt_info")
    public PromptInfo promptInfo;
}
