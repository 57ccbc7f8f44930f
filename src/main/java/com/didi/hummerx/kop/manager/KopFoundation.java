/*
 * Keeps process-wide registries, keyed by a string the caller chooses, of KopHttpManager instances
 * and download directories. initKop builds a manager from the application context and the given
 * config and stores it under the key; the four-argument form also records a directory. Both
 * lookups return null for a key that was never initialised.
 */
package com.didi.hummerx.kop.manager;

import android.content.Context;

import com.didi.hummerx.kop.manager.config.KopHttpConfig;

import java.util.HashMap;
import java.util.Map;

public class KopFoundation {

    private static final Map<String, KopHttpManager> sKopHttpManagerMap = new HashMap<>();
    private static final Map<String, String> sDownloadDirMap = new HashMap<>();

    /**
     * Calling this again with an existing key replaces its manager but leaves any directory stored
     * earlier for that key in place.
     */
    public static void initKop(Context context, String key, KopHttpConfig config) {
        addKopHttpManager(key, new KopHttpManager(context.getApplicationContext(), config));
    }

    public static void initKop(Context context, String key, KopHttpConfig config, String downloadDir) {
        addKopHttpManager(key, new KopHttpManager(context.getApplicationContext(), config));
        addDownloadDir(key, downloadDir);
    }

    private static void addKopHttpManager(String key, KopHttpManager kopHttpManager) {
        sKopHttpManagerMap.put(key, kopHttpManager);
    }

    private static void addDownloadDir(String key, String downloadDir) {
        sDownloadDirMap.put(key, downloadDir);
    }

    public static String getDownloadDir(String key) {
        return sDownloadDirMap.get(key);
    }

    public static KopHttpManager getKopHttpManager(String key) {
        return sKopHttpManagerMap.get(key);
    }
}
