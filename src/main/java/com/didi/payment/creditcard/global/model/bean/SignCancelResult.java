package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the removal of a card's sign: errno 0 removed; the hint, when given, is the text to
 * show.
 */
public class SignCancelResult extends BaseResponse {

    @SerializedName("hint_msg")
    public String hingMsg;
}
