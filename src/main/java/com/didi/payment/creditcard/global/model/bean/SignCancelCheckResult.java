package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the check before a card's removal: errno 10602 means orders of the card are unpaid,
 * told by the dialog's text with its help link and the order that stands.
 */
public class SignCancelCheckResult extends BaseResponse {

    @SerializedName("dialog_content")
    public String dialogContent;

    @SerializedName("dialog_faq_tip")
    public String dialogFaqTip;

    @SerializedName("dialog_faq_url")
    public String dialogFaqUrl;

    @SerializedName("out_trade_id")
    public String outTradeId;

    @SerializedName("encode_oid")
    public String encodeOid;

    @SerializedName("product_id")
    public String productId;
}
