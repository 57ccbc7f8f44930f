package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the MPGS session request: the gateway session, its API version and the merchant.
 */
public class MpgsSessionResp extends BaseResponse {

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("api_version")
    public String apiVersion;

    @SerializedName("merchant_id")
    public String merchantId;
}
