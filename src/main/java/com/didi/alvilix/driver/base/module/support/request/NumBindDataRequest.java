/*
 * Request body that carries only the order id as a long.
 */
package com.didi.alvilix.driver.base.module.support.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class NumBindDataRequest {
    public long orderId;
}
