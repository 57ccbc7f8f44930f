/*
 * Server reply to a sign-status poll, read from the sign_status and hint_msg JSON fields, with
 * named constants for the three status values.
 */
package com.didi.payment.paymethod.server.global.response;

import com.google.gson.annotations.SerializedName;

public class SignPollingQueryResp extends BaseResp {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SIGNED = 1;
    public static final int STATUS_DIALOG = 2;
    /**
     * 签约状态，0：等待签约；1：已签约；2：签约失败，直接弹框提示
     */
    @SerializedName("sign_status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
}
