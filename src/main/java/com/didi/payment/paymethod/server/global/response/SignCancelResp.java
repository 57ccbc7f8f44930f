package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a global cancel-sign request, with the hint to show.
 */
public class SignCancelResp extends BaseResp {

    @SerializedName("hint_msg")
    public String hingMsg;
}
