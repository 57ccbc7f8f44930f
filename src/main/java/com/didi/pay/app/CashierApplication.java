package com.didi.pay.app;

import android.app.Application;

import com.didi.pay.CommonCashierUtil;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The cashier's part of the app's start: it keeps the application context for the cashier pages
 * and checks that the host's cashier version is supported (an unsupported one fails the start).
 * The bundles are installed later, by {@link CashierDeferTask}.
 */
@ServiceProvider(ApplicationDelegate.class)
public class CashierApplication extends ApplicationDelegate {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        CommonCashierUtil.setAppContext(application);
        CommonCashierUtil.isVersionSupported(application);
    }
}
