package com.didi.didipay.pay.net.response;

import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to the coupon list query: one page of coupons.
 */
public class DidipayCouponInfoResponse extends DidipayBaseResponse {
    @SerializedName("data")
    public DidipayCouponInfo couponInfo;
}
