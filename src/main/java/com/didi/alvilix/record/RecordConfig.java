/*
 * Holds two process-wide provider hooks and exposes static getters that read through them. One
 * hook supplies the app context and business alias, the other the order id, token, user id and
 * phone. Each getter returns a default while its provider is unset (0 for the order id, an empty
 * string for text, null for the context), so callers can query before setup.
 */
package com.didi.alvilix.record;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 录音配置类
 */
public class RecordConfig {

    /**
     * Null until setConfig runs; replacing it changes what every later getter call returns.
     */
    public static IConfig configProvider;
    public static IUserConfig userConfigProvider;

    public static void setConfig(IConfig provider) {
        configProvider = provider;
    }

    public static void setUserConfig(IUserConfig provider) {
        userConfigProvider = provider;
    }

    public static long getOrderId() {
        if (userConfigProvider != null) {
            return userConfigProvider.getOrderId();
        }
        return 0;
    }

    public static String getBusinessAlias() {
        if (configProvider != null) {
            return configProvider.getBusinessAlias();
        }
        return "";
    }

    /**
     * Converts the referenced context to its application context, and returns null if the
     * provider, its reference or the referenced context is missing.
     */
    public static Context getAppContext() {
        if (configProvider != null && configProvider.getContextRef() != null) {
            Context context = configProvider.getContextRef().get();
            if (context != null) {
                return context.getApplicationContext();
            }
        }
        return null;
    }

    public static String getToken() {
        if (userConfigProvider != null) {
            return userConfigProvider.getToken();
        }
        return "";
    }

    public static String getUserId() {
        if (userConfigProvider != null) {
            return userConfigProvider.getUserId();
        }
        return "";
    }

    public static String getUserPhone() {
        if (userConfigProvider != null) {
            return userConfigProvider.getUserPhone();
        }
        return "";
    }

    public interface IConfig {
        WeakReference<Context> getContextRef();

        /**
         * 业务标识
         */
        String getBusinessAlias();
    }

    public interface IUserConfig {
        long getOrderId();
        String getToken();
        String getUserId();
        String getUserPhone();
    }
}
