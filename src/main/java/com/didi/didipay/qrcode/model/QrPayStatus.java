/*
 * Holds a payment's status, merchant, amount, card and coupon details as the server returns them,
 * and flattens them into URL query text. Its status field is a String, unlike the int codes in
 * QrPayConstant.QrPayStatus.
 */
package com.didi.didipay.qrcode.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 二维码支付状态相关
 */
public class QrPayStatus implements Serializable{
    @SerializedName("out_trade_no")
    public String out_trade_no;
    @SerializedName("mer_name")
    public String mer_name; // 商家名称
    @SerializedName("amount")
    public String amount; // 订单金额
    @SerializedName("currency")
    public String currency; // 交易币种
    @SerializedName("order_create_time")
    public String order_create_time; // 订单创建时间
    @SerializedName("body")
    public String body; // 订单标题
    @SerializedName("tail_number")
    public String tail_number; // 卡尾号
    @SerializedName("bank_name")
    public String bank_name; // 银行名称
    @SerializedName("order_no")
    public String order_no; // 订单号
    @SerializedName("status")
    public String status; // 订单状态
    @SerializedName("actual_amount")
    public String actual_amount; // 订单实际支付金额
    @SerializedName("banner_url")
    public String banner_url; // 广告链接
    @SerializedName("banner_logo_url")
    public String banner_logo_url; // 广告logo链接
    @SerializedName("resp_code")
    public String resp_code;
    @SerializedName("resp_msg")
    public String resp_msg;
    @SerializedName("merchant_id")
    public String merchant_id;
    @SerializedName("term_id")
    public String term_id;
    @SerializedName("coupon_info")
    public List<QrCouponInfo> coupon_info;

    /**
     * Produces an "&key=value" sequence that starts with "&". Every key is always present and its
     * value is URL-encoded, so mer_name "A B" becomes "&mer_name=A+B" and a null amount becomes
     * "&amount=".
     */
    @Override
    public String toString(){
        StringBuilder b = new StringBuilder();
        b.append("&mer_name=" + encodeParam(mer_name));
        b.append("&amount=" + encodeParam(amount));
        b.append("&currency=" + encodeParam(currency));
        b.append("&out_trade_no=" + encodeParam(out_trade_no));
        b.append("&order_create_time=" + encodeParam(order_create_time));
        b.append("&body=" + encodeParam(body));

        b.append("&tail_number=" + encodeParam(tail_number));
        b.append("&bank_name=" + encodeParam(bank_name));
        b.append("&order_no=" + encodeParam(order_no));
        b.append("&status=" + encodeParam(status));
        b.append("&actual_amount=" + encodeParam(actual_amount));
        b.append("&banner_url=" + encodeParam(banner_url));
        b.append("&banner_logo_url=" + encodeParam(banner_logo_url));
        b.append("&resp_code=" + encodeParam(resp_code));
        b.append("&resp_msg=" + encodeParam(resp_msg));
        b.append("&merchant_id=" + encodeParam(merchant_id));
        b.append("&term_id=" + encodeParam(term_id));

        // The coupons become one JSON array text, which is then encoded as a single value. An
        // empty or null list gives "[]", which encodes to "%5B%5D".
        StringBuilder couponBuilder = new StringBuilder();
        couponBuilder.append("[");
        if (coupon_info != null && coupon_info.size() > 0) {
            for (QrCouponInfo couponInfo : coupon_info) {
                couponBuilder.append(couponInfo.toString());
                // Two coupons render as "{...},{...}"; a comma follows each element except the one
                // at the final index.
                if (coupon_info.indexOf(couponInfo) != coupon_info.size() - 1) {// 不是最后一个加","号
                    couponBuilder.append(",");
                }
            }
        }
        couponBuilder.append("]");
        String couponJson = couponBuilder.toString();
        b.append("&coupon_info=" + encodeParam(couponJson));
        return b.toString();
    }

    /**
     * Returns "" for null, empty or "null" text in any letter case, so the literal word never
     * reaches the output. Any other value goes through UTF-8 form encoding, which turns spaces
     * into "+" and non-ASCII characters into %XX bytes. UTF-8 is a charset every Java platform
     * must support, so the catch only keeps the "" default.
     */
    private String encodeParam(String param) {
        String encodeResult = "";
        if (!TextUtils.isEmpty(param) && !"null".equals(param.toLowerCase())) {
            try {
                encodeResult = URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodeResult;
    }

}
