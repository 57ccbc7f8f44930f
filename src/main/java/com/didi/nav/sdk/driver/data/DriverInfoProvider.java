/*
 * Service interface, found through ServiceLoader, that supplies the driver's token string.
 */
package com.didi.nav.sdk.driver.data;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface DriverInfoProvider {
    String getToken();
}
