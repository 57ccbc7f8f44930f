/*
 * Gson model for a cancel-withholding response: dialog title, message, notice and button texts
 * plus a default flag.
 */
package com.didi.sdk.pay.sign.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class SignCancelResult extends PayBaseResponse {

    @SerializedName("layer_title")
    public String title = "";

    @SerializedName("layer_msg")
    public String content = "";

    @SerializedName("notice_msg")
    public String notice_msg = "";

    @SerializedName("button_title")
    public String buttonTitle = "";

    @SerializedName("default_flag")
    public int defaultFlag = 0;

    /**
     * Unlike the fields above, this one has no initializer, so an absent key leaves it null rather
     * than empty.
     */
    @SerializedName("hint_msg")
    public String hingMsg;
}
