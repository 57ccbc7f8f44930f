package com.didi.didipay.pay.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every DiDi Pay gateway answer carries: an error code, 0 when the call succeeded, and a
 * message to show when it did not.
 */
public class DidipayBaseResponse implements Serializable {
    @SerializedName("error_code")
    public int error_code;
    @SerializedName("error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return error_code == 0;
    }
}
