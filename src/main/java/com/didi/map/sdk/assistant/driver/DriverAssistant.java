/*
 * Process-wide singleton that forwards assistant start and end events to the
 * AssistantLifecycleProvider obtained from SpiLoader. It pairs the two so that onAssistantQuit is
 * sent only after a start was delivered to a provider.
 */
package com.didi.map.sdk.assistant.driver;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.AssistantLifecycleProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

/**
 * 引导语音助手Manager
 */

public class DriverAssistant {


    private static final String TAG = "DriverAssistant";

    /**
     * @see AssistantLifecycleProvider#onAssistantStart()
     */
    private boolean isNotifyDriver;


    public static DriverAssistant getInstance() {
        // The holder's static field is created when SingletonHolder is first initialised, so every
        // caller shares one instance.
        return SingletonHolder.getHolder();
    }

    public static final class SingletonHolder {
        private static final DriverAssistant holder = new DriverAssistant();

        private SingletonHolder() {

        }

        public static DriverAssistant getHolder() {
            return holder;
        }
    }

    /**
     * 通知SDK外部DriverAssistant结束
     */
    public void notifyDriverAssistantEnd() {
        AssistantLifecycleProvider provider = SpiLoader.getInstance().getAssistantLifecycleProvider();
        // The provider is looked up on each call, and the flag is cleared only when an end
        // actually reaches one.
        if (provider != null && isNotifyDriver) {
            isNotifyDriver = false;
            NaviAssistantLogger.getInstance().log2sd(TAG, "onAssistantQuit");
            provider.onAssistantQuit();
        }
    }

    /**
     * 通知SDK外部DriverAssistant开始
     */
    public void notifyDriverAssistantStart() {
        AssistantLifecycleProvider provider = SpiLoader.getInstance().getAssistantLifecycleProvider();
        // Without a provider the flag stays unset, so the matching end call also does nothing.
        if (provider != null) {
            isNotifyDriver = true;
            NaviAssistantLogger.getInstance().log2sd(TAG, "onAssistantStart");
            provider.onAssistantStart();
        }
    }

}
