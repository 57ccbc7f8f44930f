/*
 * Extends BaseResponse with configuration fields that Gson matches by their exact field names,
 * since none carries @SerializedName. Missing int fields read as 0 and missing strings as null.
 */
package com.didi.payment.creditcard.china.model.bean;

public class SignConfig extends BaseResponse {
    public static final int SIGN_CHANNEL_FIRST = 1;
    public static final int SIGN_CHANNEL_SECOND = 2;

    public int backup_sign_channel;

    public int brand_new_bank_card_channel;

    public String notice_msg;
    public int ocr_flag;
    public int ocr_verify_flag;
    public String safe_tips;
    public String top_tips_msg;
    public String validator_name;

    public String vendor_type;
}
