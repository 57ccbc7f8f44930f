package com.didi.didipay.pay.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The answer to the unified pay call; a failed one names the bank (bank_name, bank_phone) and the
 * default credit under "data".
 */
public class DidipayQueryInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
