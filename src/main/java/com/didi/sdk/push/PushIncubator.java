/*
 * Registers as the "push" Incubator service provider, and on init hands the Context to the
 * DPushManager singleton to set up push configuration.
 */
package com.didi.sdk.push;

import android.content.Context;

import com.didi.sdk.data.Incubator;
import com.didi.sdk.push.manager.DPushManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = Incubator.class, alias = "push")
public class PushIncubator implements Incubator {

    @Override
    public void init(Context context) {
        DPushManager.getInstance().initPushConfig(context);
    }
}
