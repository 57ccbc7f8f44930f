/*
 * Gson-mapped pair read from the JSON keys text and pay_token.
 */
package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

public class GuarantyObject {

    @SerializedName("text")
    public String text;
    @SerializedName("pay_token")
    public String pay_token;
}
