package com.didi.daijia.driver.module.payment.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Field names are the request's JSON keys.
 */
@KeepClassMember
public class RechargeRequest {
    public long did;
    /** In fen. */
    public long amount;
}
