/*
 * Gson-mapped order summary: body, subject, the total amount as a string, a discount list already
 * parsed by Gson, and an amount description string.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DidipayOrderInfo implements Serializable {
    @SerializedName("body")
    public String body;
    @SerializedName("subject")
    public String subject;
    @SerializedName("total_amount")
    public String total_amount;
    @SerializedName("discounts_info")
    public List<DidipayDiscount> discounts_info;
    @SerializedName("amount_info")
    public String amount_info; //金额描述信息，可能有多个
}
