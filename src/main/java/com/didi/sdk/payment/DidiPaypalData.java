/*
 * Deprecated key constants and a serializable param/result pair for a PayPal flow; Param has no
 * fields.
 */
package com.didi.sdk.payment;

import java.io.Serializable;

@Deprecated
public class DidiPaypalData implements Serializable {
    public static final String PAYPAL_PARAM = "paypal_param";
    public static final String PAYPAL_RESULT = "paypal_result";

    public static class Param implements Serializable {

    }

    public static class Result implements Serializable {
        public static final int SUCCESS = 1;
        public static final int FAIL = 2;
        /**
         * A Result reads as FAIL until code is set to SUCCESS.
         */
        public int code = FAIL;
        public String message;
    }
}
