/*
 * Carries the show-code reply: the code id and content, its lifetime value, the cards that can
 * pay, and the order amounts. Either list stays null when its key is absent.
 */
package com.didi.didipay.qrcode.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 二维码支付整合信息
 */
public class QrCodeInfo implements Serializable{
    @SerializedName(value = "qr_code_id")
    public String qr_code_id;
    @SerializedName("qr_code")
    public String qr_code;
    @SerializedName("qr_code_life")
    public int qr_code_life;
    @SerializedName("bank_card_list")
    public List<QrCardInfo> bank_card_list;
    @SerializedName("order_info_list")
    public List<QrOrderInfo> order_info_list;
}
