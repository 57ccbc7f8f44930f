package com.tencent.mobileqq.openpay.data.base;

/**
 * Stand-in for the QQ wallet open-pay SDK (not served): mobile QQ's answer, 0 meaning success.
 */
public class BaseResponse {
    public int retCode;
    public String retMsg;
    public String apiName;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
