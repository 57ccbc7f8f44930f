package com.didi.payment.creditcard.global.model.bean;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the scan check of a card: errno (0 passed) with its message, and the buttons of the
 * dialog to show when it did not pass (method 0 scans again, 1 and 2 give up).
 */
public class OCRVerifyInfo extends BaseResponse {

    @SerializedName("action")
    public List<ActionInfo> action;

    public static class ActionInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("method")
        public int method;
    }
}
