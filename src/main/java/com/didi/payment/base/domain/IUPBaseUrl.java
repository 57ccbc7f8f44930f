/*
 * Supplies three base URLs, for the pay, wallet and DDP hosts, so one plan switches all of them
 * together.
 */
package com.didi.payment.base.domain;

public interface IUPBaseUrl {

    /**
     * 国际统一comp域名
     */
    String getPayUrl();

    /**
     * 统一钱包域名
     */
    String getWalletUrl();

    /**
     * DDP域名
     */
    String getDdpUrl();
}
