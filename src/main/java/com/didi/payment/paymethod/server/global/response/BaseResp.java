package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The fields every global payment server reply carries: errno (0 is success) and its message.
 */
public class BaseResp implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;
}
