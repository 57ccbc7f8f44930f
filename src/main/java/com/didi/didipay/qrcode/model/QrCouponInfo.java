/*
 * Describes one coupon applied to a payment and can render itself as a JSON object.
 */
package com.didi.didipay.qrcode.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券信息
 */
public class QrCouponInfo implements Serializable{
    @SerializedName("discount_amount")
    public String discount_amount;  // 优惠金额
    @SerializedName("discount_type")
    public String discount_type;    // 优惠类型
    @SerializedName("desc")
    public String desc;

    @Override
    public String toString(){
        // org.json drops a key whose value is null, so a coupon with no desc yields only the other
        // two keys. QrPayStatus.toString joins these strings into a JSON array.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("discount_amount", discount_amount);
            jsonObject.put("discount_type", discount_type);
            jsonObject.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
