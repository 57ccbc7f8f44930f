package com.didi.payment.wallet.china.web;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Names the activity that opens the wallet's web pages: the pay module's page-proxy host, which
 * finds the wallet's proxy by its class name.
 */
@ServiceProvider(IPlatformWebPageActionRegister.class)
public class WalletWebPageActionRegisterImpl implements IPlatformWebPageActionRegister {

    @Override
    public String getAction() {
        return "com.didi.universal.pay.sdk.web.WebProxyActivity";
    }
}
