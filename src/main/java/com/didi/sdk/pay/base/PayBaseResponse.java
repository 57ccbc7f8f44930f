package com.didi.sdk.pay.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The fields every pay server reply carries: errno (0 is success) and its message.
 */
public class PayBaseResponse implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;
}
