package com.didi.onehybrid.resource;

import android.content.Context;

import java.io.File;

/**
 * The web container's resource cache: pages' static files are kept in a folder of the app's
 * cache. It is started with the application before a web page opens.
 */
public class FusionCacheClient {

    static final String CACHE_DIR_NAME = "fusion_web_cache";

    private static File sCacheDir;

    /** Starts the cache: its folder is made under the app's cache dir. A second call keeps the first. */
    public static synchronized void l(Context context) {
        if (sCacheDir != null || context == null) {
            return;
        }
        File dir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
        if (dir.isDirectory() || dir.mkdirs()) {
            sCacheDir = dir;
        }
    }

    /** The cache folder, or null before {@link #l(Context)}. */
    public static File getCacheDir() {
        return sCacheDir;
    }
}
