package com.mivalio.alvilix.driver.bridge.manager.http.wallet.event;

import com.didi.daijia.driver.module.payment.response.QueryBalanceResponse;

/**
 * The driver's balance as the older version's bus carries it: the app's answer to the balance
 * query ({@code allowWithdrawAmount}, in fen).
 */
public class BalanceEvent extends QueryBalanceResponse {
}
