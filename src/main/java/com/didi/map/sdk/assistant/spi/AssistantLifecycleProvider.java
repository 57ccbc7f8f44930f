/*
 * Callbacks for the voice assistant's start and quit, looked up through SpiLoader.
 */
package com.didi.map.sdk.assistant.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 语音助手生命周期接口
 */
@ServiceProviderInterface
public interface AssistantLifecycleProvider {
    void onAssistantStart();
    void onAssistantQuit();
}
