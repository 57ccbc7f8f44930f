package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the withhold polling query: the sign status (0 or 2 not signed yet, 1 or 4 signed, any
 * other a failure told by hintMsg).
 */
public class PollResult extends BaseResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("hint_msg")
    public String hintMsg;
}
