/*
 * Contract for an implementation found by ServiceLoader; XApolloSPI forwards its calls here.
 */
package com.didi.nav.sdk.driver.utils;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface XApolloProvider {
    boolean allowXTrip();

    int getBottomMargin();

    int getDefaultBottomHeight();

    boolean isEnabled();
}
