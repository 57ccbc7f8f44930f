/*
 * Serializable code and message; @Keep keeps field names through shrinking.
 */
package com.didi.pay.model;

import androidx.annotation.Keep;

import java.io.Serializable;

public class PayResult implements Serializable {

    @Keep
    public int result;

    @Keep
    public String msg;
}
