/*
 * Deprecated service-provider contract for the driver id, the login state and whether self-driving
 * is enabled.
 */
package com.didi.nav.driving.sdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@Deprecated
@ServiceProviderInterface
public interface DidiDriverProvider {

    String getDriverId();

    boolean isLoggedIn();

    boolean isSelfDrivingEnabled();
}
