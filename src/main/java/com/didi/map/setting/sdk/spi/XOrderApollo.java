/*
 * Pluggable switch, loaded through ServiceLoader, deciding whether XTrip is allowed.
 */
package com.didi.map.setting.sdk.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface XOrderApollo {

    /**
     * 是否允许XTrip
     *
     * @return true表示允许
     */
    boolean allowXTrip();
}
