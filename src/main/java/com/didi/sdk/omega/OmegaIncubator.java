package com.didi.sdk.omega;

import android.content.Context;

import com.didi.sdk.data.Incubator;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * Starts the tracking SDK when the incubators are loaded.
 */
@ServiceProvider(value = Incubator.class, alias = "omega")
public class OmegaIncubator implements Incubator {

    @Override
    public void init(Context context) {
        OmegaSDK.init(context);
    }
}
