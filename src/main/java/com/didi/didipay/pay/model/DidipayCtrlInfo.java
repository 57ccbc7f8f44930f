/*
 * Gson-mapped payment control info: a display message, password lock and existence flags, a
 * key-refresh flag and the forget and set password URLs; the booleans are false when absent.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DidipayCtrlInfo implements Serializable {
    @SerializedName("display_message")
    public String display_message;   // 支付方式，可用余额
    @SerializedName("is_pay_password_locked")
    public boolean is_pay_password_locked;
    @SerializedName("has_pay_password")
    public boolean has_pay_password;
    @SerializedName("is_need_refresh_key")
    public boolean is_need_refresh_key;
    @SerializedName("forget_password_url")
    public String forget_password_url;
    @SerializedName("set_password_url")
    public String set_password_url;
}
