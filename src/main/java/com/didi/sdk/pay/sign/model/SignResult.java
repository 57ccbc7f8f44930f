package com.didi.sdk.pay.sign.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the old sign request: the channel's sign page (with its parameters, or the one-piece
 * url), where it returns or cancels to, the app download page, and the polling that follows.
 */
@Deprecated
public class SignResult extends PayBaseResponse implements Serializable {

    @SerializedName("sign_url")
    public String signUrl;

    @SerializedName("sign_param")
    public String signParam;

    @SerializedName("new_sign_url")
    public String newSginUrl;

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
