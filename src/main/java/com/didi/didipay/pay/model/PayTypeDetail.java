/*
 * Gson-mapped value object for one payment-type detail entry, where @SerializedName ties each
 * snake_case JSON key to its field; with only getters, the values are set by deserialization.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayTypeDetail implements Serializable {

    @SerializedName("bank_card_des")
    private String bankCardDes;

    @SerializedName("detail_amount")
    private String detailAmount;

    @SerializedName("detail_type")
    private String detailType;

    @SerializedName("is_discount")
    private String isDiscount;

    public String getBankCardDes() {
        return bankCardDes;
    }

    public String getDetailAmount() {
        return detailAmount;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    /**
     * Prints all four fields quoted, in declaration order; an absent field prints as null, e.g.
     * bankCardDes='null'.
     */
    @Override
    public String toString() {
        return "PayTypeDetail{" +
                "bankCardDes='" + bankCardDes + '\'' +
                ", detailAmount='" + detailAmount + '\'' +
                ", detailType='" + detailType + '\'' +
                ", isDiscount='" + isDiscount + '\'' +
                '}';
    }
}
