/*
 * One entry of the show-code order list, with the amount kept as the server's text.
 */
package com.didi.didipay.qrcode.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * showcode接口中 order_info_list 的数据
 */
public class QrOrderInfo implements Serializable{
    @SerializedName(value = "amount")
    public String amount;
}
