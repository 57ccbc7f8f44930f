package com.didi.payment.creditcard.global.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The risk-control data of a global card request: the card as typed (its number only as its
 * first six and last four digits), how it was entered, the sign's bind type, order and product
 * line, and the device's city and app version; sent as JSON under the request's AES key.
 */
public class GlobalRiskInfo {
    private String cardNumber = "";
    private String cardNo = "";
    private String holderName = "";
    private String expiryDate = "";
    private String cardName = "";
    private String orderId = "";
    private Context context;
    private String bindType = "";
    private boolean addressFill;
    private String noRegCard = "";
    private String signBindType = "";
    private String signOrderId = "";
    private String productLine = "";
    private boolean signAfterOrder;

    /** The first six and last four digits of the number; a number under ten digits gives "". */
    public void setCardNumber(String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replace(" ", "");
        this.cardNumber = digits.length() < 10 ? ""
                : digits.substring(0, 6) + digits.substring(digits.length() - 4);
    }

    /** The whole number, without spaces, under the sign server's public key. */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo == null ? "" : LianLianEncryptUtils.encryptCardNo(cardNo.replace(" ", ""));
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setAddressFill(boolean addressFill) {
        this.addressFill = addressFill;
    }

    public void setNoRegCard(String noRegCard) {
        this.noRegCard = noRegCard;
    }

    public void setSignBindType(String signBindType) {
        this.signBindType = signBindType;
    }

    public void setSignOrderId(String signOrderId) {
        this.signOrderId = signOrderId;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public void setSignAfterOrder(boolean signAfterOrder) {
        this.signAfterOrder = signAfterOrder;
    }

    public String encrypt(String aesKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("card_prefix_suffix", cardNumber);
            json.put("card_no", cardNo);
            json.put("holder_name", holderName);
            json.put("expiry_date", expiryDate);
            json.put("card_name", cardName);
            json.put("order_id", orderId);
            json.put("bind_type", bindType);
            json.put("address_fill", addressFill);
            json.put("no_reg_card", noRegCard);
            json.put("sign_bind_type", signBindType);
            json.put("sign_order_id", signOrderId);
            json.put("product_line", productLine);
            json.put("sign_after_order", signAfterOrder);
            if (context != null) {
                json.put("city_id", PayBaseParamUtil.getStringParam(context, "city_id"));
                json.put("app_version", PayBaseParamUtil.getStringParam(context, "appversion"));
            }
        } catch (JSONException e) {
            return "";
        }
        return LianLianEncryptUtils.encryptWithAesKey(json.toString(), aesKey);
    }
}
