/*
 * Common response envelope: errorCode and errorMsg, read from those exact JSON keys, plus a
 * payload of type T.
 */
package com.garmetro.finance.dcep.net.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DcepUnifyResponse<T> {
    @SerializedName("errorCode")
    public int errorCode;

    @SerializedName("errorMsg")
    public String errorMsg;

    public T data;
}
