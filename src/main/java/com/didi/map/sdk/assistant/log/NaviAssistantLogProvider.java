/*
 * Service interface that NaviAssistantLogger finds through ServiceLoader and uses to write tagged
 * log messages.
 */
package com.didi.map.sdk.assistant.log;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface NaviAssistantLogProvider {
    void log2sd(String tag, String message);
}
