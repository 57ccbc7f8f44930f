package com.mivalio.alvilix.driver.bridge.manager.http.wallet.event;

import com.didi.daijia.driver.module.payment.response.AliSignedInfoResponse;

/**
 * A recharge order signed by the server, as the older version's bus carries it: the app's
 * answer ({@code orderString}) that the payment page hands to Alipay.
 */
public class RechargeEvent extends AliSignedInfoResponse {
}
