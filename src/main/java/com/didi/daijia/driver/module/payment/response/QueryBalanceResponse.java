package com.didi.daijia.driver.module.payment.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Field names must match the keys in the response JSON.
 */
@KeepClassMember
public class QueryBalanceResponse {
    /** The amount that may be withdrawn, in fen. */
    public long allowWithdrawAmount;
}
