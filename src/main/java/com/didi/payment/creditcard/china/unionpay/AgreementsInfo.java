/*
 * Gson-mapped pair of a title and a url, read from same-named JSON keys.
 */
package com.didi.payment.creditcard.china.unionpay;

import com.google.gson.annotations.SerializedName;

public class AgreementsInfo {
    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;
}
