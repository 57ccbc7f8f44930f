package com.didi.payment.creditcard.global.model;

import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card as the global sign request carries it when the channel needs no public key of its own:
 * number, expiry month and year and security code, as JSON under the request's AES key.
 */
public class GlobalBankCardInfo {
    private String cardNumber = "";
    private String expiryMonth = "";
    private String expiryYear = "";
    private String cardName = "";

    /** Spaces are dropped from the number. */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber == null ? "" : cardNumber.replace(" ", "");
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    /** The security code (its callers name it the card name). */
    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String encrypt(String aesKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("card_no", cardNumber);
            json.put("expiry_month", expiryMonth);
            json.put("expiry_year", expiryYear);
            json.put("cvv", cardName);
        } catch (JSONException e) {
            return "";
        }
        return LianLianEncryptUtils.encryptWithAesKey(json.toString(), aesKey);
    }
}
