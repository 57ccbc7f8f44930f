package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * Stand-in for the QQ wallet open-pay SDK (not served): the answer to a pay, with its serial number.
 */
public class PayResponse extends BaseResponse {
    public String serialNumber;
}
