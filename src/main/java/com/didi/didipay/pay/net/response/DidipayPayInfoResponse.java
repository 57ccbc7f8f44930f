package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to the pay info query (user/query_optimal_discount): the order, cards, balance and
 * discount the main page shows.
 */
public class DidipayPayInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayGetPayInfo payInfo;
}
