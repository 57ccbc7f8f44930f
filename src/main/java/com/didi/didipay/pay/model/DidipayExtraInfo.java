package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 额外信息: the pay info's page texts and links (pay button, forgotten password, bind card), the
 * amount shown and the amount before discount, the chosen pay type, and the agreement (sign and
 * pay) block with its own discount. Flags are strings, "1" meaning yes, as elsewhere in the SDK.
 */
public class DidipayExtraInfo implements Serializable {

    @SerializedName("pay_info")
    public String pay_info;//实付金额
    @SerializedName("origin_info")
    public String origin_info;//优惠前金额描述
    @SerializedName("pay_btn_desc")
    public String pay_btn_desc;
    @SerializedName("combine_pay_desc")
    public String combine_pay_desc;
    @SerializedName("pay_type_detail")
    public String pay_type_detail;
    @SerializedName("default_select_credit")
    public String default_select_credit;
    @SerializedName("forget_pwd_url")
    public String forget_pwd_url;
    @SerializedName("bind_card_info")
    public DidipayBindCardInfo bindCardInfo;

    @SerializedName("agreement_signable")
    public String agreement_signable;//是否可签约
    @SerializedName("agreement_default_checked")
    public String agreement_default_checked;//是否默认勾选
    @SerializedName("agreement_display_title")
    public String agreement_display_title;
    @SerializedName("agreement_display_message")
    public String agreement_display_message;
    @SerializedName("agreement_info_title")
    public String agreement_info_title;
    @SerializedName("agreement_info_url")
    public String agreement_info_url;
    @SerializedName("agreement_pay_btn_desc")
    public String agreement_pay_btn_desc;
    @SerializedName("agreement_discount_info")
    public AgreementDiscountInfo agreement_discount_info;

    public boolean isSignable() {
        return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(agreement_signable);
    }

    public boolean isDefaultChecked() {
        return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(agreement_default_checked);
    }

    /** The agreement's discount; an empty one (shown as nothing) when the server sent none. */
    public AgreementDiscountInfo getAgreementDiscountInfo() {
        return agreement_discount_info != null ? agreement_discount_info : new AgreementDiscountInfo();
    }
}
