package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;

/**
 * Reply to a poll of the verification's charges: code 100001 made (the card can be verified),
 * 100003 failed with the text to show, any other still under way.
 */
public class WithdrawPollResult extends BaseResponse {

    public Content content;

    public static class Content {
        public int code;
        public String frontMsg;
    }
}
