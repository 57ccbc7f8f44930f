/*
 * Adds cashier fields to UniversalPayParams; strings start empty rather than null, mode at 1 and
 * isMaintainCache false.
 */
package com.didi.pay.model;

import com.didi.universal.pay.sdk.model.UniversalPayParams;

/**
 * 收银台支付
 */
public class NewCashierPayParams extends UniversalPayParams {

    public int mode = 1;

    public String extraInfoString = "";

    public String amount = "";

    /**
     * 是否保存支付状态
     */
    public boolean isMaintainCache = false;

    public String productId = "";

}
