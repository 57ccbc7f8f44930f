/*
 * SPI supplying the city id; SpiLoader returns -1 without it.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface PsngerInfoProvider {
    int getMisCityId();
}
