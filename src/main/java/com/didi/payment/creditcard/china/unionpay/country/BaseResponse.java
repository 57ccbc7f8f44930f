/*
 * Common fields of a Gson-parsed reply; errno starts at -1 and keeps that value if parsing never
 * sets it.
 */
package com.didi.payment.creditcard.china.unionpay.country;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int errno = -1;
    public String error;
    public String text;

    @SerializedName("sec_session_id")
    public String secSessionId;
}
