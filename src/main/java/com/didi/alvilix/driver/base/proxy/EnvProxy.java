package com.didi.alvilix.driver.base.proxy;

import android.app.Application;

/**
 * Static gateway to an IEnvConfig set with setConfig. Every getter except isOnlineEnv and isDevEnv
 * throws NullPointerException until a config is set, or after reset.
 */
public class EnvProxy {

    public static final int ENV_ONLINE = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_TEST = 2;
    public static final int ENV_DEV = 3;
    public static final int ENV_MOCK = 4;

    public static IEnvConfig config;

    public static void setConfig(IEnvConfig config) {
        EnvProxy.config = config;
    }

    /**
     * Does nothing. Configuration comes only through setConfig.
     */
    public static void init(Application application) {
    }

    public static String getBaseUrl() {
        return config.getBaseUrl();
    }

    public static String getHost() {
        return config.getHost();
    }

    public static String getAppKey() {
        return config.getAppKey();
    }

    public static String getApiKey() {
        return config.getApiKey();
    }

    public static String getCdnUrl() {
        return config.getCdnUrl();
    }

    public static String getWebUrl() {
        return config.getWebUrl();
    }

    public static String getH5Url() {
        return config.getH5Url();
    }

    public static int getBuildType() {
        return config.getBuildType();
    }

    // The hosts Hummer pages ask for (HMEnv), under the config names DriverAppServiceImpl and
    // the env dialog read them by: the H5 host is getApiKey, the DJ H5 host getBaseUrl, the SLS H5
    // host getWebUrl, the node (front-end) host getHost, the KOP https host getCdnUrl.
    public static String getFrontendUrl() {
        return config.getHost();
    }

    public static String getH5Host() {
        return config.getApiKey();
    }

    public static String getDJH5Host() {
        return config.getBaseUrl();
    }

    public static String getSlsH5Host() {
        return config.getWebUrl();
    }

    public static String getKopHttpsUrl() {
        return config.getCdnUrl();
    }

    public static String getSocketUrl() {
        return config.getSocketUrl();
    }

    public static int getEnvType() {
        return config.getEnvType();
    }

    public static boolean isDebug() {
        return config.isDebug();
    }

    public static boolean isOnlineEnv() {
        // Reads the field into a local once, so a concurrent reset cannot null it between the
        // check and the call. With no config this counts as ENV_ONLINE.
        IEnvConfig current = config;
        return (current != null ? current.getEnvType() : 0) == 0;
    }

    public static boolean isDevEnv() {
        IEnvConfig current = config;
        // 3 equals ENV_DEV. With no config the type falls back to 0, so this returns false.
        return (current != null ? current.getEnvType() : 0) == 3;
    }

    // The names the app's files call for the environment checks above.
    public static boolean isRelease() { return isOnlineEnv(); }
    public static boolean isOnline() { return isOnlineEnv(); }

    public static boolean isPreRelease() {
        IEnvConfig current = config;
        return current != null && current.getEnvType() == ENV_PRE;
    }

    public static boolean isPre() { return isPreRelease(); }

    // The config's debug flag (any environment but online and pre-release); no config is online.
    public static boolean isDebugEnv() {
        IEnvConfig current = config;
        return current != null && current.isDebug();
    }

    public static boolean isTestEnv() {
        IEnvConfig current = config;
        return current != null && current.getEnvType() == ENV_TEST;
    }

    public static void reset() {
        config = null;
    }

    public static void setEnvType(int type) {
        config.setEnvType(type);
    }

    public interface IEnvConfig {
        int getBuildType();

        String getAppKey();

        String getBaseUrl();

        String getWebUrl();

        String getCdnUrl();

        String getApiKey();

        String getHost();

        String getSocketUrl();

        boolean isDebug();

        void init(Application application);

        void setEnvType(int type);

        int getEnvType();

        String getH5Url();
    }
}
