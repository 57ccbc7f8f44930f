/*
 * Turns card form input into encrypted strings using one shared instance that loads a public key
 * and key version from a GlobalEncryptKeyInfo once, in its constructor. Expiry text such as
 * "12/25" is split into a two-digit month and a four-digit year by private helpers that all
 * builders share. buildEncryptedKey, buildRiskInfo and buildBankCardInfo encrypt with the stored
 * key. encryptCard fills a Card object and serializes it with the key the caller passes in,
 * returning an empty string if serialization throws.
 */
package com.didi.payment.creditcard.global.utils;

import adyen.com.adyencse.pojo.Card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.creditcard.global.model.GlobalBankCardInfo;
import com.didi.payment.creditcard.global.model.GlobalEncryptKeyInfo;
import com.didi.payment.creditcard.global.model.GlobalRiskInfo;
import com.didi.payment.creditcard.global.model.SignCardParam;

import java.util.Date;

/**
 * 卡片信息加密类
 */
public class CardEncryption {

    /**
     * Created lazily on the first getInstance call; all callers share it and so share the key
     * captured at construction.
     */
    private static CardEncryption instance;

    public static CardEncryption getInstance() {
        if (instance == null) {
            instance = new CardEncryption();
        }
        return instance;
    }

    private GlobalEncryptKeyInfo encryptKeyInfo;
    private String publicKey;
    private String keyVersion;

    /**
     * Key and version are read once here and reused by buildEncryptedKey, buildRiskInfo and
     * buildBankCardInfo.
     */
    private CardEncryption() {
        encryptKeyInfo = new GlobalEncryptKeyInfo();
        publicKey = encryptKeyInfo.getPublicKey();
        keyVersion = encryptKeyInfo.getKeyVersion();
    }

    /**
     * Takes the first two characters once separators are removed, e.g. "12/25" -> "1225" -> "12";
     * any other cleaned length, including null or empty input, gives "".
     */
    private String getExpiryMonth(String expireDate) {
        expireDate = cleanCardNumber(expireDate);
        if (expireDate.length() == 4) {
            return expireDate.substring(0, 2);
        }
        return "";
    }

    /**
     * Same cleaning as the month; "1225" gives "20" + "25" = "2025". The century is fixed, so only
     * a two-digit year is read.
     */
    private String getExpiryYear(String expireDate) {
        expireDate = cleanCardNumber(expireDate);
        if (expireDate.length() == 4) {
            return "20" + expireDate.substring(2, 4);
        }
        return "";
    }

    /**
     * Maps null or empty to "" so callers can take the length safely; otherwise strips every
     * character that is neither a word character nor whitespace, so "12/25" becomes "1225" but "12
     * / 25" keeps its spaces and fails the length-4 check.
     */
    private String cleanCardNumber(String expireDate) {
        if (TextUtils.isEmpty(expireDate)) {
            return "";
        }
        return GlobalCreditCardFormatter.removeSpecialChars(expireDate);
    }

    /**
     * Encrypts with the publicKey argument, not the stored field. If serialize throws, the trace
     * is printed and "" is returned, so an empty token means failure.
     */
    public String encryptCard(String publicKey, String cardNumber, String expireDate, String safeCode) {
        String year = getExpiryYear(expireDate);
        String month = getExpiryMonth(expireDate);

        Card card = new Card();
        card.setNumber(cardNumber);
        card.setExpiryMonth(month);
        card.setExpiryYear(year);
        card.setGenerationTime(new Date());
        card.setCvc(safeCode);
        card.setHolderName("didi");
        String cardtoken = "";
        try {
            cardtoken = card.serialize(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cardtoken;
    }

    public String buildEncryptedKey() {
        return encryptKeyInfo.getEncryptedKey(publicKey, keyVersion);
    }

    public String buildRiskInfo(
            Context context, String cardNumber, String expireDate, String cardName, int bindType, boolean isAddressFill, String noRegCard, long orderId, SignCardParam signCardParam) {
        GlobalRiskInfo riskInfo = new GlobalRiskInfo();
        riskInfo.setCardNumber(cardNumber);
        riskInfo.setCardNo(cardNumber);
        riskInfo.setHolderName("didi");
        // Year comes before month here, e.g. "12/25" -> "2025" + "12" = "202512"; unparseable
        // expiry text yields "".
        riskInfo.setExpiryDate(getExpiryYear(expireDate) + getExpiryMonth(expireDate));
        riskInfo.setCardName(cardName);
        riskInfo.setOrderId(orderId + "");
        riskInfo.setContext(context);
        riskInfo.setBindType(bindType + "");
        riskInfo.setAddressFill(isAddressFill);
        riskInfo.setNoRegCard(noRegCard);
        // Sign fields are set only when a param is given; a bindType of zero or less falls back to
        // "5", while an empty orderId or productLine and a false isSignAfterOrder leave those
        // fields unset.
        if (signCardParam != null) {
            if (signCardParam.bindType > 0) {
                riskInfo.setSignBindType(signCardParam.bindType + "");
            } else {
                riskInfo.setSignBindType("5");
            }
            if (!TextUtils.isEmpty(signCardParam.orderId)) {
                riskInfo.setSignOrderId(signCardParam.orderId);//订单号
            }
            if (!TextUtils.isEmpty(signCardParam.productLine)) {
                riskInfo.setProductLine(signCardParam.productLine);//产品线标识
            }
            if (signCardParam.isSignAfterOrder) {
                riskInfo.setSignAfterOrder(signCardParam.isSignAfterOrder);//是否为后签
            }
        }
        // Encrypted with the key captured in the constructor.
        return riskInfo.encrypt(publicKey);
    }

    public String buildBankCardInfo(
            String cardNumber, String expireDate, String cardName) {
        String year = getExpiryYear(expireDate);
        String month = getExpiryMonth(expireDate);
        GlobalBankCardInfo bankCardInfo = new GlobalBankCardInfo();
        bankCardInfo.setCardName(cardName);
        bankCardInfo.setExpiryMonth(month);
        bankCardInfo.setExpiryYear(year);
        bankCardInfo.setCardNumber(cardNumber);
        return bankCardInfo.encrypt(publicKey);
    }

}
