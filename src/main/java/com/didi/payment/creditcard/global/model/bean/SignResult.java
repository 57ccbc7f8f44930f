package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the global card sign request: the sign page to open (with its parameters and return
 * url) or how long and how often to poll, the new card's index, and the texts of the dialog that
 * errno 100010 asks for.
 */
public class SignResult extends BaseResponse {

    @SerializedName("new_sign_url")
    public String newSginUrl;

    @SerializedName("sign_param")
    public String signParam;

    @SerializedName("back_url")
    public String backUrl;

    @SerializedName("polling_times")
    public int pollingTimes;

    @SerializedName("polling_frequency")
    public int pollingFrequency;

    @SerializedName("card_index")
    public String cardIndex;

    @SerializedName("dialog_title")
    public String dialogTitle;

    @SerializedName("dialog_confirm_btn")
    public String dialogConfirmBtn;

    @SerializedName("dialog_cancel_btn")
    public String dialogCancelBtn;
}
