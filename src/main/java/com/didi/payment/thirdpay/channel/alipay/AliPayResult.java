/*
 * Parses the Alipay SDK's result string and maps its resultStatus to an errCode. The string is
 * split on semicolons into key={value} segments, where resultStatus decides errCode and memo
 * becomes errMsg.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.text.TextUtils;

public class AliPayResult {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CANCEL = "6001";
    public static final String STATUS_PROCESSING = "8000";
    public static final String STATUS_FAILED = "4000";
    public static final String STATUS_NETWORK_ERROR = "6002";
    public static final String STATUS_UNKNOWN = "6004";

    public String resultStatus;
    public String result;
    public String memo;

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = -1;
    public static final int CODE_FAIL = -2;
    public static final int CODE_ERROR = -9999999;
    /**
     * Stays CODE_ERROR unless parsing finds a mapped status, so 8000, 6004 or a missing status all
     * keep -9999999.
     */
    public int errCode = CODE_ERROR;
    public String errMsg = "";

    public AliPayResult() {
    }

    public AliPayResult(String arg) {
        // An empty string returns early, leaving errCode at CODE_ERROR and errMsg at its default.
        if (TextUtils.isEmpty(arg))
            return;

        String[] resultParams = arg.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = extractValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = extractValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = extractValue(resultParam, "memo");
            }
        }

        // Example: "resultStatus={9000};memo={ok}" gives errCode 0 and errMsg "ok", and 6002 maps
        // to CODE_FAIL just like 4000.
        if (TextUtils.equals(resultStatus, STATUS_SUCCESS)) {
            errCode = CODE_SUCCESS;
        } else if (TextUtils.equals(resultStatus, STATUS_CANCEL)) {
            errCode = CODE_CANCEL;
        } else if (TextUtils.equals(resultStatus, STATUS_FAILED)
                || TextUtils.equals(resultStatus, STATUS_NETWORK_ERROR)) {
            errCode = CODE_FAIL;
        }

        // errMsg becomes null when no memo segment is present.
        errMsg = memo;
    }

    /**
     * Returns the text between the first tag={ and the last }, e.g. memo={ok} with tag memo gives
     * ok.
     */
    public final String extractValue(String arg, String tag) {
        String segment = tag + "={";
        return arg.substring(arg.indexOf(segment) + segment.length(), arg.lastIndexOf("}"));
    }
}
