package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;

import java.util.List;

/**
 * Reply to the request for the verification's charges: code 100002 or 100003 they are under way
 * (poll as the first extend says), 100001 refused with the text to show.
 */
public class WithdrawResult extends BaseResponse {

    public Content content;

    public static class Content {
        public int code;
        public String frontMsg;
        public List<Extend> extend;
    }

    public static class Extend {
        public int maxPollingTimes;
        /** Seconds between two polls. */
        public int pollingFrequency;
    }
}
