/*
 * Holds code, message and data map; @Keep keeps these field names through shrinking.
 */
package com.didi.pay.model;

import androidx.annotation.Keep;

import java.util.Map;

public class PayResponse {

    @Keep
    public int code;

    @Keep
    public String message;

    @Keep
    public Map<String, Object> data;
}
