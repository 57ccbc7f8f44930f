package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a global sign request: the channel's sign page, the page it returns to, and how often
 * and how many times to poll the sign status while the page is open.
 */
public class SignResultResp extends BaseResp {

    @SerializedName("new_sign_url")
    public String newSignUrl;

    @SerializedName("back_url")
    public String backUrl;

    @SerializedName("polling_times")
    public int pollingTimes;

    @SerializedName("polling_frequency")
    public int pollingFrequency;
}
