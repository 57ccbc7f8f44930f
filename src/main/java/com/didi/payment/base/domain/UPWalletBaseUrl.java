/*
 * Returns the same wallet-host base for all three URLs, so under plan 1 every request type
 * resolves against that one base.
 */
package com.didi.payment.base.domain;

public class UPWalletBaseUrl implements IUPBaseUrl {

    @Override
    public String getPayUrl() {
        return "https://wallet-host.example/web";
    }

    @Override
    public String getWalletUrl() {
        return "https://wallet-host.example/web";
    }

    @Override
    public String getDdpUrl() {
        return "https://wallet-host.example/web";
    }
}
