package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;

/**
 * Reply to the card verification's first query: code 100003 the card can be verified, 100001 it
 * can't (the text says why), 100002 the verification's charges have to be made again.
 */
public class WithdrawPageInfo extends BaseResponse {

    public Content content;

    public static class Content {
        public int code;
        public String frontMsg;
    }
}
