/*
 * Serializable input for fetching payment options: currency, user region and logo pattern, all as
 * strings.
 */
package com.iap.cashier.data.model;

import java.io.Serializable;

/**
 * 支付选项拉取时候的入参
 */
public class IAPInquirePaymentOptionParams implements Serializable {
    public String paymentCurrency;
    public String userRegion;
    public String logoPattern;
}
