package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;

/**
 * Reply to the sign polling query: sign_status 1 signed, 2 failed, any other still under way;
 * hint_msg is the text to show.
 */
public class PollResult extends BaseResponse {

    public int sign_status;

    public String hint_msg;
}
