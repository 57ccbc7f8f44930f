/*
 * Holds one bound payment card, parsed by Gson from the server's snake_case keys, and builds a
 * short label for it.
 */
package com.didi.didipay.qrcode.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 二维码支付渠道信息
 */
public class QrCardInfo implements Serializable{
    @SerializedName("card_id")
    public String card_id;          // 卡ID
    @SerializedName("card_no")
    public String card_no;          // 卡号
    @SerializedName("card_no_prefix")
    public String card_no_prefix;   // 卡号前缀
    @SerializedName("card_no_suffix")
    public String card_no_suffix;   // 卡号后缀
    @SerializedName("card_type")
    public int card_type;           // 卡类型
    @SerializedName("card_type_display")
    public String card_type_display;// 卡类型描述
    @SerializedName("issuer_code")
    public String issuer_code;      // 银行编号
    @SerializedName("issuer_name")
    public String issuer_name;      // 银行名称
    @SerializedName("background_color")
    public String background_color; // 背景颜色
    @SerializedName("logo_large")
    public String logo_large;       // 大尺寸logo
    @SerializedName("logo_middle")
    public String logo_middle;      // 中尺寸logo
    @SerializedName("logo_mini")
    public String logo_mini;        // 小尺寸logo
    @SerializedName("background_logo")
    public String background_logo;
    /**
     * Gson leaves a field at its Java default when its key is absent, so this and the other
     * booleans read false for replies that omit them.
     */
    @SerializedName("is_default")
    public boolean is_default;      // 是否默认卡
    @SerializedName("need_upgrade")
    public boolean need_upgrade;    // 是否需要升级
    @SerializedName("support")
    public boolean support;         // 是否支持二维码支付
    @SerializedName("is_support")
    public boolean is_support;      // 是否支持此卡
    @SerializedName("is_open_fastpay")
    public boolean is_open_fastpay; // 是否开通快捷支付
    @SerializedName("bind_time")
    public String bind_time;

    /**
     * Joins the issuer name and the card type text with no separator, and adds the suffix in
     * parentheses only when it is non-empty. For issuer "BankA", type "Debit" and suffix "1234"
     * the result is "BankADebit(1234)"; with no suffix it is "BankADebit". StringBuilder writes a
     * null issuer_name or card_type_display as the text "null".
     */
    public String getDisplayName(){
        StringBuilder builder = new StringBuilder();
        builder.append(issuer_name);
        builder.append(card_type_display);
        if(!TextUtils.isEmpty(card_no_suffix)){
            builder.append("(").append(card_no_suffix).append(")");
        }
        return builder.toString();
    }
}
