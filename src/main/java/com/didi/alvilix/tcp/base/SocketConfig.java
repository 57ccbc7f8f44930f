/*
 * Static holder for the connection settings. setConfig stores one IConfig, and each getter reads
 * it on every call, falling back to a timeout of 60, an empty host and port 0 while none is set.
 */
package com.didi.alvilix.tcp.base;

import android.content.Context;

import java.lang.ref.WeakReference;

public class SocketConfig {

    public static IConfig config;

    /**
     * Returns null when no config is set, when the config supplies no reference, or when the
     * context has been cleared.
     */
    public static Context getContext() {
        if (config == null || config.getContextReference() == null) {
            return null;
        }
        WeakReference<Context> value = config.getContextReference();
        return value.get();
    }

    public static int getTimeout() {
        if (config != null) {
            return config.getTimeout();
        }
        return 60;
    }

    public static String getHost() {
        if (config != null) {
            return config.getHost();
        }
        return "";
    }

    public static int getPort() {
        if (config != null) {
            return config.getPort();
        }
        return 0;
    }

    public static void setConfig(IConfig config) {
        SocketConfig.config = config;
    }

    public interface IConfig {
        WeakReference<Context> getContextReference();

        int getTimeout();

        String getHost();

        int getPort();
    }
}
