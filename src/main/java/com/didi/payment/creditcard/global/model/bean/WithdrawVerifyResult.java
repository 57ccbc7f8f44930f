package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;

/**
 * Reply to the verification's amounts: code 100001 verified, 100002 or 100003 wrong amounts,
 * 100004 verification failed for good (the card's sign, by its auth id, may then be removed).
 */
public class WithdrawVerifyResult extends BaseResponse {

    public Content content;

    public static class Content {
        public int code;
        public String frontMsg;
        public String authId;
    }

    /** The auth id of the failed card, or null. */
    public String a() {
        return content == null ? null : content.authId;
    }
}
