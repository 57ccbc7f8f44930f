package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;

/**
 * Reply to a withhold sign status query.
 */
public class SignStatusModel extends PayBaseResponse {
}
