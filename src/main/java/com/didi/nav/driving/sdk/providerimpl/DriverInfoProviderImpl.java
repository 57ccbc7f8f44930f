/*
 * Serves the navigation SDK's token request by forwarding it to the host's SelfDrivingProvider,
 * which the SelfDrivingInfos singleton holds; this class caches nothing.
 */
package com.didi.nav.driving.sdk.providerimpl;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.driver.data.DriverInfoProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DriverInfoProvider.class)
public class DriverInfoProviderImpl implements DriverInfoProvider {

    @Override
    public String getToken() {
        return SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken();
    }
}
