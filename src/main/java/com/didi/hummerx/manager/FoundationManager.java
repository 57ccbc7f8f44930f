package com.didi.hummerx.manager;

import com.didi.hummerx.http.HttpConfig;
import com.didi.ph.foundation.http.manager.KopHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry behind HummerX: the http configuration, and per namespace one
 * KopHttpManager, one static-domain KopHttpManager and one download directory.
 */
public class FoundationManager {

    private static final Map<String, KopHttpManager> sKopHttpManagers = new HashMap<>();
    private static final Map<String, KopHttpManager> sStaticKopHttpManagers = new HashMap<>();
    private static final Map<String, String> sDownloadDirs = new HashMap<>();

    private static volatile HttpConfig sHttpConfig;

    public static void setHttpConfig(HttpConfig config) {
        sHttpConfig = config;
    }

    public static void addKopHttpManager(String namespace, KopHttpManager manager) {
        sKopHttpManagers.put(namespace, manager);
    }

    public static void addStaticKopHttpManager(String namespace, KopHttpManager manager) {
        sStaticKopHttpManagers.put(namespace, manager);
    }

    public static void addDownloadDir(String namespace, String downloadDir) {
        sDownloadDirs.put(namespace, downloadDir);
    }

    /**
     * Returns null when no manager was registered under this namespace.
     */
    public static KopHttpManager getKopHttpManager(String namespace) {
        return sKopHttpManagers.get(namespace);
    }

    /**
     * Returns null when HummerX.initStaticKop was never called for this namespace; callers then
     * fall back to getKopHttpManager.
     */
    public static KopHttpManager getStaticKopHttpManager(String namespace) {
        return sStaticKopHttpManagers.get(namespace);
    }

    public static String getDownloadDir(String namespace) {
        return sDownloadDirs.get(namespace);
    }
}
