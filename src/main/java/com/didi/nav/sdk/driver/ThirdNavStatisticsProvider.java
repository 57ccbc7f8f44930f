/*
 * Service-provider interface through which navigation code reports statistics events by name.
 */
package com.didi.nav.sdk.driver;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface ThirdNavStatisticsProvider {
    void reportEvent(String omegaName);
}
