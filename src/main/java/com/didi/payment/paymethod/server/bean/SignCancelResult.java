package com.didi.payment.paymethod.server.bean;

import com.didi.payment.paymethod.server.global.response.BaseResp;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a cancel-sign request: the hint to show, and the survey page opened after cancelling.
 */
public class SignCancelResult extends BaseResp {

    @SerializedName("hint_msg")
    public String hintMsg;

    @SerializedName("unsign_survey_url")
    public String unsignSrveyUrl;
}
