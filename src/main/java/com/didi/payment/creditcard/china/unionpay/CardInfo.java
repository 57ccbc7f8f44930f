/*
 * Gson-mapped card record holding an action id, card scheme, cell, agreements and pay token, each
 * as a plain string.
 */
package com.didi.payment.creditcard.china.unionpay;

import com.google.gson.annotations.SerializedName;

public class CardInfo {
    @SerializedName("action_id")
    public String action_id;

    @SerializedName("card_scheme")
    public String card_scheme;

    @SerializedName("cell")
    public String cell;

    @SerializedName("agreements")
    public String agreements;

    @SerializedName("pay_token")
    public String pay_token;

}
