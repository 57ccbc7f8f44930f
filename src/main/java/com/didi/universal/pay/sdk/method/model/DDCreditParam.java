/*
 * Serializable holder for one url, plus the key string BIND_RESULT_PARAM.
 */
package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

public class DDCreditParam implements Serializable {

    public static final String BIND_RESULT_PARAM = "param_ddcredit_bind_result";

    public String url;
}
