package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the coupon list parsed from JSON. is_last_page "1" marks the last page; the coupon
 * presenter appends each further page's discount_list to the first one.
 */
public class DidipayCouponInfo implements Serializable {
    @SerializedName("discount_list")
    public List<DidipayDiscount> discount_list;
    @SerializedName("is_last_page")
    public String is_last_page;
}
