/*
 * Returns the same gateway host for all three URLs, so under plan 0 the pay, wallet and DDP
 * requests share one base.
 */
package com.didi.payment.base.domain;

/**
 * 统一支付 base url
 */
public class UPPayBaseUrl implements IUPBaseUrl {

    @Override
    public String getPayUrl() {
        return "https://gateway.example";
    }

    @Override
    public String getWalletUrl() {
        return "https://gateway.example";
    }

    @Override
    public String getDdpUrl() {
        return "https://gateway.example";
    }
}
