/*
 * Extends BaseResponse with data, which Gson fills from the "data" key and leaves null when that
 * key is absent.
 */
package com.didi.payment.creditcard.china.model.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QueryBindCardResp extends BaseResponse {

    @SerializedName("data")
    public QueryBindCardData data;

    public QueryBindCardData getData() {
        return this.data;
    }

    public void setData(QueryBindCardData data) {
        this.data = data;
    }
}
