/*
 * Registered implementation of DriverDolphinProvider that returns the same fixed business id on
 * every call, with no lookup or state.
 */
package com.didi.nav.driving.sdk.providerimpl;

import com.didi.nav.driving.sdk.provider.DriverDolphinProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DriverDolphinProvider.class)
public class DriverDolphinProviderImpl implements DriverDolphinProvider {

    @Override
    public int getBizId() {
        return 9007;
    }
}
