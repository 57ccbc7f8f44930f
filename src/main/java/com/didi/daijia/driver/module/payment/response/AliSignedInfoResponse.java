package com.didi.daijia.driver.module.payment.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Field names must match the keys in the response JSON.
 */
@KeepClassMember
public class AliSignedInfoResponse {
    /** The signed order string that is handed to the Alipay SDK as it is. */
    public String orderString;
}
