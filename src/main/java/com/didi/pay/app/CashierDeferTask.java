package com.didi.pay.app;

import android.content.Context;

import com.didi.pay.CommonCashierUtil;
import com.didi.sdk.app.initialize.idle.DeferTask;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Installs the cashier's four Hummer bundles after the start, off the main thread, so that the
 * first cashier page finds them ready.
 */
@ServiceProvider(DeferTask.class)
public class CashierDeferTask implements DeferTask<Context, Context> {

    @Override
    public Context beforeInit(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context init(Context context) {
        CommonCashierUtil.preloadBundles(context);
        return context;
    }

    @Override
    public boolean afterInit(Context context) {
        return context != null;
    }
}
