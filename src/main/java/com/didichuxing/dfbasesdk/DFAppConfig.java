package com.didichuxing.dfbasesdk;

import android.content.Context;

/**
 * The face SDK's app-wide settings: the application context (from {@link AppContextHolder}) and
 * an optional host that replaces the default server base URL while it is enabled.
 */
public class DFAppConfig {

    private static final DFAppConfig INSTANCE = new DFAppConfig();

    private HostConfig hostConfig;

    public static DFAppConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AppContextHolder.getAppContext();
    }

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    public void setHostConfig(HostConfig hostConfig) {
        this.hostConfig = hostConfig;
    }

    /** A server base URL, used only while enabled. */
    public static class HostConfig {

        private final boolean enabled;
        private final String baseUrl;

        public HostConfig(boolean enabled, String baseUrl) {
            this.enabled = enabled;
            this.baseUrl = baseUrl;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
