package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;

/**
 * Reply to a card recharge request.
 */
public class RechargeModel extends PayBaseResponse {
}
