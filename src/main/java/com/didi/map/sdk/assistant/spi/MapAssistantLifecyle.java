/*
 * Create and destroy callbacks for the map assistant, declared as an SPI interface.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 地图助手的生命周期接口
 */
@ServiceProviderInterface
public interface MapAssistantLifecyle {
    void onCreate();
    void onDestroy();
}
