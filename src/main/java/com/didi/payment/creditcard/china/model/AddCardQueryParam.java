/*
 * Collects the card details a user enters and turns them into the encrypted values a bind request
 * needs. The constructor creates one EncryptKeyInfo and reads its cached AES key and RSA public
 * key. The same AES key encrypts the risk info, and the RSA-encrypted copy of it comes from
 * getEncryptedAesKey. Both values must therefore come from one instance for the pair to match.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.payment.creditcard.china.utils.CreditCardFormatter;

import java.io.Serializable;

/**
 * 传递的信用卡参数
 */
@Keep
public class AddCardQueryParam implements Serializable {
    public int cardType;

    public int cardOrg;

    public int bindType;

    public String cardName = "didi";

    public String cardNo; //输入信用卡号

    public String cardDate; // 有效期

    public String cardCvv;

    public boolean isOcrUsed; //是否使用了ocr识别

    public String ocrCardNo; //只有在是ocr模式下的时候才有意义

    public String stayTime; //用户填写页面时长

    public String orderId;

    public String productLine;

    public boolean isSignAfterOrder; //签约下单需要的是否签约下单的字段

    /**
     * 加密用的key信息
     * <p>
     * aes字符串(cachedKey) 公钥(publicKey)
     */
    private EncryptKeyInfo mKeyInfo;

    /**
     * 本地aes密钥
     */
    private String mLocalAesKey;

    /**
     * RSA公钥
     */
    private String mLocalRsAKey;

    /**
     * The keys are fixed at construction, so every call on this instance uses the same AES key.
     */
    public AddCardQueryParam() {
        mKeyInfo = new EncryptKeyInfo();
        mLocalAesKey = mKeyInfo.getCachedKey();
        mLocalRsAKey = mKeyInfo.getPublicKey();
    }

    private String getMMFromExpireDate(String expireDate) {
        String mmyy = toMMYY(expireDate);

        if (mmyy.length() == 4) {
            return mmyy.substring(0, 2);
        }

        return "";
    }

    /**
     * Returns "" unless the cleaned date has exactly four characters. For example, if
     * removeSpecialChars turns "12/27" into "1227", this gives "2027" and the month helper gives
     * "12".
     */
    private String getYYYYFromExpireDate(String expireDate) {
        String mmyy = toMMYY(expireDate);

        if (mmyy.length() == 4) {
            return "20" + mmyy.substring(2, 4);
        }

        return "";
    }

    /**
     * Empty or null input returns "" without calling the formatter.
     */
    private String toMMYY(String expireDateText) {
        if (TextUtils.isEmpty(expireDateText)) return "";
        expireDateText = CreditCardFormatter.removeSpecialChars(expireDateText);
        return expireDateText;
    }

    public String getEncryptedAesKey() {
        // The local AES key is encrypted with the RSA public key, so the server can recover the
        // key used for the risk info.
        return mKeyInfo.encrypt(mLocalAesKey, mLocalRsAKey);
    }

    public String getLocalAesKey() {
        return mLocalAesKey;
    }

    /**
     * 获取加密后的信息
     *
     * @return 发送的加密json字符串
     */
    public String getEncryptedRiskInfoString(Context context) {
        RiskInfo riskInfo = new RiskInfo();
        riskInfo.setBankcardNo(cardNo);
        riskInfo.setCardNoPrefixSuffix(cardNo);
        riskInfo.setBankAccountName(cardName);
        // The date is sent as year then month, for example "202712"; a malformed date yields "".
        riskInfo.setValidDate(getYYYYFromExpireDate(cardDate) + getMMFromExpireDate(cardDate));
        riskInfo.setCvv2(cardCvv);
        // A null stayTime becomes the text "null" through string concatenation.
        riskInfo.setStayTime(stayTime + "");
        riskInfo.fillDeviceInfo(context);
        riskInfo.setBankcardType(cardType + "");
        riskInfo.setOcr(isOcrUsed);
        riskInfo.setOcrContent(ocrCardNo);
        // A bind type of zero or below falls back to "5", matching the default in
        // AddCardActivityParam.
        if (bindType > 0) {
            riskInfo.setBindType(bindType + "");
        } else {
            riskInfo.setBindType("5");
        }
        // Order id and product line are set only when non-empty, and the sign-after-order flag
        // only when true.
        if (!TextUtils.isEmpty(orderId)) {
            riskInfo.setOrderId(orderId);
        }
        if (!TextUtils.isEmpty(productLine)) {
            riskInfo.setProductLine(productLine);
        }
        if (isSignAfterOrder) {
            riskInfo.setSignAfterOrder(isSignAfterOrder);
        }
        return riskInfo.toEncryptedJson(mLocalAesKey);
    }
}
