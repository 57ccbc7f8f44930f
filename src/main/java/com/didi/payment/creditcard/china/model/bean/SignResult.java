package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the withhold sign request: its status, the token to show or the page to open (with its
 * parameters and return url), the 3-D Secure page, the pay token of a signed card, and how often
 * and how many times to poll the sign status afterwards.
 */
public class SignResult extends BaseResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("sign_token")
    public String signToken;

    @SerializedName("sign_url")
    public String signUrl;

    @SerializedName("sign_param")
    public String signParam;

    @SerializedName("back_url")
    public String backUrl;

    @SerializedName("check_3d_html")
    public String check3DHtml;

    @SerializedName("pay_token")
    public String payToken;

    @SerializedName("polling_times")
    public int pollingTimes;

    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
