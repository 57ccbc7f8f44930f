package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ wallet open-pay SDK (not served): receives mobile QQ's answer to a pay.
 */
public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
