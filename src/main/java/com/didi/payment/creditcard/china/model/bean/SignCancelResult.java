/*
 * Extends BaseResponse with a hint message and a survey URL, which Gson reads from hint_msg and
 * unsign_survey_url.
 */
package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

public class SignCancelResult extends BaseResponse {
    @SerializedName("hint_msg")
    public String hintMsg;
    @SerializedName("unsign_survey_url")
    public String unsignSrveyUrl;
}
