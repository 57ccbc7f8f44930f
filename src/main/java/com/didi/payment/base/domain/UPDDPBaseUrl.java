package com.didi.payment.base.domain;

/**
 * DDP base url (plan 2 of UPBaseUrlFactory).
 */
public class UPDDPBaseUrl implements IUPBaseUrl {

    @Override
    public String getPayUrl() {
        return "https://ddp.example";
    }

    @Override
    public String getWalletUrl() {
        return "https://ddp.example";
    }

    @Override
    public String getDdpUrl() {
        return "https://ddp.example";
    }
}
