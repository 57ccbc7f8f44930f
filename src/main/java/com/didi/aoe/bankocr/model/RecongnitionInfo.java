package com.didi.aoe.bankocr.model;

/**
 * The text read from a card: its number and its expiry date.
 */
public class RecongnitionInfo implements java.io.Serializable {
    private String cardNumber;
    private String expiryDate;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public String toString() {
        return "RecongnitionInfo{cardNumber=" + cardNumber + ", expiryDate=" + expiryDate + "}";
    }
}
