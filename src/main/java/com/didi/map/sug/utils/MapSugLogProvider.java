/*
 * Plug-in contract for writing a tagged message to disk, found through ServiceLoader by
 * MapSugLogger.
 */
package com.didi.map.sug.utils;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface MapSugLogProvider {

    /**
     * 落盘日志
     */
    void log2sd(String tag, String msg);
}
