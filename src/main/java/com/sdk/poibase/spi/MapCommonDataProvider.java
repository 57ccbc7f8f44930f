/*
 * Service-provider contract that lets the host app report whether it is currently in visitor mode.
 */
package com.sdk.poibase.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface MapCommonDataProvider {

    /**
     * 当前是否是访客模式
     *
     */
    public boolean isVisitorMode();

}
