/*
 * Serializable holder for card-bin lookup data: bank name, brand, card number, country and card
 * type, each a string with a getter and setter. @Keep preserves the field names.
 */
package com.didi.payment.creditcard.china.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 卡bin信息
 */
@Keep
public class CardBinResult implements Serializable {
    /**
     * All five fields default to null until their setters run.
     */
    private String bankName;

    private String cardBrand;

    private String cardNo;

    private String country;

    /**
     * Stored as a string here, unlike the integer card type in AddCardQueryParam.
     */
    private String cardType;

    public String getBankName() {
        return bankName;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCountry() {
        return country;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
