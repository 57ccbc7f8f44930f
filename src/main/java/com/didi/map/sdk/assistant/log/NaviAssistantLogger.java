/*
 * Singleton logging entry point that forwards tagged messages to a provider found through
 * ServiceLoader. The lookup runs once, when SingletonHolder is first initialised. If no provider
 * is found, log2sd drops every message without any error.
 */
package com.didi.map.sdk.assistant.log;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * description : 日志入口
 */
public class NaviAssistantLogger {

    private NaviAssistantLogProvider logProvider;

    private NaviAssistantLogger() {
        Iterable<NaviAssistantLogProvider> logProviders = ServiceLoader.load(NaviAssistantLogProvider.class);
        // Each pass overwrites the field, so if several providers are registered, only the last
        // one is used.
        for (NaviAssistantLogProvider logProvider : logProviders) {
            this.logProvider = logProvider;
        }
    }

    public void log2sd(String tag, String msg) {
        if (null != logProvider) {
            logProvider.log2sd(tag, msg);
        }
    }

    public static final class SingletonHolder {
        private static NaviAssistantLogger holder = new NaviAssistantLogger();

        public static NaviAssistantLogger getHolder() {
            return holder;
        }

        private SingletonHolder() {

        }
    }

    public static NaviAssistantLogger getInstance() {
        return SingletonHolder.getHolder();
    }
}
