/*
 * Gson-mapped payment info response that groups the order, balance, card list and discount models
 * with the user fields; Gson fills the nested objects and the card list directly.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 支付信息
 */

public class DidipayGetPayInfo implements Serializable {
    @SerializedName("extra_info")
    public DidipayExtraInfo extra_info;//额外信息
    @SerializedName("order_info")
    public DidipayOrderInfo order_info;//订单数据
    @SerializedName("balance_info")
    public DidipayChangeInfo balance_info;//余额信息
    @SerializedName("bank_card_list")
    public List<DidipayCardInfo> bank_card_list;//银行卡列表
    @SerializedName("user_id")
    public String user_id;//用户ID
    @SerializedName("user_type")
    public String user_type;//用户类型
    @SerializedName("discount")
    public DidipayDiscount discount;//优惠券信息
    @SerializedName("is_need_pwd")
    public String is_need_pwd;//是否需要密码
    @SerializedName("user_status")
    public String user_status;//用户状态:1-正常态 2-未激活态 3-冻结态

    /**
     * 是否需要密码
     */
    public boolean isNeedPwd() {
        // True only when is_need_pwd is "1", the value shared with Balance.BALANCE_TYPE_DEFAULT;
        // null or "0" means no password is required.
        return DDPayConstant.Balance.BALANCE_TYPE_DEFAULT.equals(is_need_pwd);
    }
}
