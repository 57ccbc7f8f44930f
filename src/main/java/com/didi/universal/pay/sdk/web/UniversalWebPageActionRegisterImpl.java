/*
 * Registers WebProxyActivity's fully qualified class name as the action string that this service
 * provider hands out for platform web pages.
 */
package com.didi.universal.pay.sdk.web;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IPlatformWebPageActionRegister.class)
public class UniversalWebPageActionRegisterImpl implements IPlatformWebPageActionRegister {

    @Override
    public String getAction() {
        return "com.didi.universal.pay.sdk.web.WebProxyActivity";
    }

}
