/*
 * Service-provider contract that supplies a single integer business id.
 */
package com.didi.nav.driving.sdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface DriverDolphinProvider {

    int getBizId();
}
