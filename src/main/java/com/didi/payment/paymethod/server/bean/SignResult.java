package com.didi.payment.paymethod.server.bean;

import com.didi.payment.paymethod.server.global.response.BaseResp;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a sign request: where the channel's sign page is (with its parameters, or the new
 * channels' one-piece url), where it returns or cancels to, the app download page, and how often
 * and how many times to poll the sign status afterwards.
 */
public class SignResult extends BaseResp {

    @SerializedName("sign_url")
    public String signUrl;

    @SerializedName("sign_param")
    public String signParam;

    @SerializedName("new_sign_url")
    public String newSignUrl;

    @SerializedName("download_url")
    public String downLoadUrl;

    @SerializedName("back_url")
    public String backUrl;

    @SerializedName("cancel_url")
    public String cancelUrl;

    @SerializedName("polling_times")
    public int pollingTimes;

    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
