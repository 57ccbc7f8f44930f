/*
 * Deprecated key, outcome codes and serializable parameters for a prepay request. PAY_SUCCESS is 0
 * and PAY_FAIL is 1, unlike the codes in DidiPayData.Result.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

@Deprecated
public class DidiPrepayData {

    public static final String PREPAY_PARAM = "prepay_param";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;

    public static class Param implements Serializable {

        public String token;
        public String tag;
        public float sum;
        public String comboType;
        public int businessId;
        public int cardType;
    }
}
