package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayResultInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to the payment result query: the result of the payment under "data".
 */
public class DidipayResultInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayResultInfo data;

    /** The payment's result; null when the query found none (an error answer). */
    public DidipayResultInfo getResultInfo() {
        return data;
    }
}
