/*
 * Holds the data part of the bind-card query response, which Gson fills by matching each
 * @SerializedName to a JSON key. @Keep stops code shrinking from renaming or removing the fields
 * that Gson sets by reflection. Fields absent from the JSON keep their Java defaults: the lists
 * and strings stay null and canAddCard stays false. The getters and setters only read and write
 * the public fields.
 */
package com.didi.payment.creditcard.china.model.bean;

import androidx.annotation.Keep;

import com.didi.payment.creditcard.china.unionpay.CreditCardManageInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class QueryBindCardData {

    @SerializedName("bankCardInfoList")
    public List<CreditCardManageInfo> bankCardInfoList;

    @SerializedName("canAddCard")
    public boolean canAddCard;

    @SerializedName("safe_tips")
    public String safe_tips;

    @SerializedName("top_tips_msg")
    public String top_tips_msg;
    /**
     * Gson leaves this list null when the key is missing or null, so getCanAddCardList can return
     * null.
     */
    @SerializedName("canAddCardList")
    public List<Integer> canAddCardList;

    public List<CreditCardManageInfo> getBankCardInfoList() {
        return this.bankCardInfoList;
    }

    public List<Integer> getCanAddCardList() {
        return this.canAddCardList;
    }

    public String getSafe_tips() {
        return this.safe_tips;
    }

    public String getTop_tips_msg() {
        return this.top_tips_msg;
    }

    public boolean isCanAddCard() {
        return this.canAddCard;
    }

    public void setBankCardInfoList(List<CreditCardManageInfo> bankCardInfoList) {
        this.bankCardInfoList = bankCardInfoList;
    }

    public void setCanAddCard(boolean canAddCard) {
        this.canAddCard = canAddCard;
    }

    public void setCanAddCardList(List<Integer> canAddCardList) {
        this.canAddCardList = canAddCardList;
    }

    public void setSafe_tips(String safe_tips) {
        this.safe_tips = safe_tips;
    }

    public void setTop_tips_msg(String top_tips_msg) {
        this.top_tips_msg = top_tips_msg;
    }
}
