/*
 * Collects card, device and order details and turns them into one encrypted JSON string. Callers
 * set the card fields through setters, which strip spaces and then either encrypt the card number
 * or keep only its first six and last four characters. fillDeviceInfo then pulls device parameters
 * and values from the shared business-info store. toEncryptedJson writes the fields under
 * snake_case keys and encrypts the text with the given key. fillDeviceInfo overwrites productLine,
 * orderId and signAfterOrder, so the setters for those take effect only if called after it.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.sotre.IBusinessInfoStore;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfo {

    /**
     * Every String field starts as an empty string, so a field that is never set is written to the
     * JSON as "". fillDeviceInfo can replace some of these with null.
     */
    public String bankcardNo = "";
    public String cardNoPrefixSuffix = "";
    public String bankAccountName = "";
    public String validDate = "";
    public String cvv2 = "";
    public String stayTime = "";
    public String bindType = "";
    public String bankcardType = "";
    public boolean isOcr = false;
    public String ocrContent = "";
    public String idfa = "";
    public String a3Code = "";
    public String country = "";
    public String ip = "";
    public String phoneImsi = "";
    // 是否签约时订单
    public String signAfterOrder = "";
    public String orderId = "";
    public String productLine = "";
    public String bindPhone = "";
    public String idNo = "";
    public String idType = "";

    public RiskInfo() {
    }

    // Returns the stored value as a string, or an empty string if it is absent.
    public final String getStoreValue(String keyName) {
        String storeValue="";
        // The store is looked up on every call. A missing service, a null map or an empty key name
        // all fall through to the empty default.
        IBusinessInfoStore service = ServiceProviderManager.getInstance().getService(IBusinessInfoStore.class);
        if (service != null) {
            HashMap<String, Object> map = service.getBusinessInfo();
            if (map != null && !TextUtils.isEmpty(keyName)) {
                Object value = map.get(keyName);
                if (value == null) {
                    return "";
                }
                // Non-string values become text through toString, so a Boolean true is returned as
                // "true".
                return value.toString();
            }
        }
        return storeValue;
    }

    /**
     * Removes only ordinary spaces, both at the ends and inside the text; tabs and other
     * whitespace inside the text stay. For example, " 6222 0000 1234 5678 " becomes
     * "6222000012345678". Null or empty input gives "".
     */
    public final String stripSpaces(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String trimmed = input.trim();
        return trimmed.replaceAll(" ", "");
    }

    public void setProductLine(String value) {
        this.productLine = value;
    }

    /**
     * Stores the card number encrypted after stripping spaces. Null or empty input leaves the
     * previous value unchanged.
     */
    public void setBankcardNo(String cardNo) {
        if (!TextUtils.isEmpty(cardNo)) {
            this.bankcardNo = LianLianEncryptUtils.encryptCardNo(stripSpaces(cardNo));
        }
    }

    public void setCardNoPrefixSuffix(String cardNo) {
        // The ten-character minimum is checked on the raw input, before spaces are removed.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 10) {
            this.cardNoPrefixSuffix = "";
            return;
        }
        String stripped = stripSpaces(cardNo);
        // Keeps the first six and last four characters. For example, "6222 0212 3456 7890" strips
        // to "6222021234567890" and yields "622202" + "7890" = "6222027890".
        this.cardNoPrefixSuffix = stripped.substring(0, 6) + stripped.substring(stripped.length() - 4, stripped.length());
    }

    public void setBankAccountName(String name) {
        this.bankAccountName = name;
    }

    public void setValidDate(String date) {
        this.validDate = date;
    }

    public void setCvv2(String value) {
        this.cvv2 = value;
    }

    public void setStayTime(String time) {
        this.stayTime = time;
    }

    public void setBindType(String type) {
        this.bindType = type;
    }

    public void setBankcardType(String type) {
        this.bankcardType = type;
    }

    public void setOcr(boolean ocr) {
        this.isOcr = ocr;
    }

    /**
     * Masks its input the same way as setCardNoPrefixSuffix, keeping the first six and last four
     * characters. Input shorter than ten characters clears the field.
     */
    public void setOcrContent(String cardNo) {
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 10) {
            this.ocrContent = "";
            return;
        }

        String stripped = stripSpaces(cardNo);
        this.ocrContent = stripped.substring(0, 6) + stripped.substring(stripped.length() - 4, stripped.length());
    }

    public void fillDeviceInfo(Context context) {
        // Map.get returns null for any key the base-parameter map lacks. Those fields then become
        // null and are left out of the JSON.
        Map<String, String> deviceInfo = PayBaseParamUtil.getBaseParams(context);
        this.idfa = deviceInfo.get("idfa");
        this.a3Code = deviceInfo.get("a3");
        this.country = deviceInfo.get("country");
        this.ip = deviceInfo.get("ip");
        this.phoneImsi = deviceInfo.get("suuid");
        // These three reads replace any values set earlier through setSignAfterOrder,
        // setProductLine or setOrderId. A key missing from the store gives "".
        this.signAfterOrder = getStoreValue("sign_after_order");
        this.productLine = getStoreValue("product_line");
        this.orderId = getStoreValue("order_id");
    }

    /**
     * Encodes the flag as the string "1" for true and "0" for false, which is the form
     * toEncryptedJson sends.
     */
    public void setSignAfterOrder(boolean isSignAfterOrder) {
        if (isSignAfterOrder) {
            this.signAfterOrder = "1";
        } else {
            this.signAfterOrder = "0";
        }
    }

    public void setOrderId(String id) {
        this.orderId = id;
    }

    public final void dumpFields() {
        new StringBuilder().append("bankcard_no = ").append(this.bankcardNo);
        new StringBuilder().append("card_no_prefix_suffix = ").append(this.cardNoPrefixSuffix);
        new StringBuilder().append("bank_account_name = ").append(this.bankAccountName);
        new StringBuilder().append("valid_date = ").append(this.validDate);
        new StringBuilder().append("cvv2 = ").append(this.cvv2);
        new StringBuilder().append("stay_time = ").append(this.stayTime);
        new StringBuilder().append("idfa = ").append(this.idfa);
        new StringBuilder().append("a3 = ").append(this.a3Code);
        new StringBuilder().append("country = ").append(this.country);
        new StringBuilder().append("ip = ").append(this.ip);
        new StringBuilder().append("phone_imsi = ").append(this.phoneImsi);
        new StringBuilder().append("order_id = ").append(this.orderId);
        new StringBuilder().append("product_line = ").append(this.productLine);
        new StringBuilder().append("bind_type = ").append(this.bindType);
        new StringBuilder().append("sign_after_order = ").append(this.signAfterOrder);
        new StringBuilder().append("bankcard_type = ").append(this.bankcardType);
        new StringBuilder().append("is_ocr = ").append(this.isOcr);
        new StringBuilder().append("ocr_content = ").append(this.ocrContent);
    }

    /**
     * Builds a JSON object from the fields and encrypts its text with the given AES key. org.json
     * drops any key whose value is null. If a JSONException is thrown, the method returns null.
     */
    public String toEncryptedJson(String key) {
        String encryptedJson = null;
        JSONObject json = new JSONObject();
        try {
            json.put("bankcard_no", bankcardNo);
            json.put("card_no_prefix_suffix", cardNoPrefixSuffix);
            json.put("bank_account_name", bankAccountName);
            json.put("valid_date", validDate);
            json.put("stay_time", stayTime);
            json.put("idfa", idfa);
            json.put("a3", a3Code);
            json.put("country", country);
            json.put("ip", ip);
            json.put("phone_imsi", phoneImsi);
            json.put("order_id", orderId);
            json.put("product_line", productLine);
            json.put("bind_type", bindType);
            json.put("sign_after_order", signAfterOrder);
            json.put("bankcard_type", bankcardType);
            json.put("is_ocr", isOcr);
            json.put("ocr_content", ocrContent);
            json.put("bind_phone", this.bindPhone);
            json.put("id_no", this.idNo);
            json.put("id_type", this.idType);
            encryptedJson = LianLianEncryptUtils.encryptWithAesKey(json.toString(), key);
        } catch (JSONException e) {
        }
        return encryptedJson;
    }
}
