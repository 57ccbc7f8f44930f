/*
 * Serializable upload record whose snake_case field names serve as its keys. It carries a user id,
 * request time, transaction type and a nested CardBinUpload.
 */
package com.didi.payment.creditcard.china.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BindCardUpload implements Serializable {

    private String uid;
    private long request_time;
    private String trans_type;
    /**
     * Holds the card-bin and bind-outcome details described in CardBinUpload.
     */
    private CardBinUpload withhold_info;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getRequest_time() {
        return request_time;
    }

    public void setRequest_time(long request_time) {
        this.request_time = request_time;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public CardBinUpload getWithhold_info() {
        return withhold_info;
    }

    public void setWithhold_info(CardBinUpload withhold_info) {
        this.withhold_info = withhold_info;
    }
}
