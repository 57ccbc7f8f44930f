package com.didi.hummerx.comp;

import android.content.Context;

import java.io.File;

/**
 * Wipes the app's local data: its caches, files, databases and preferences.
 */
public class HMXCleaner {

    public static void cleanAllAppData(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        deleteChildren(context.getFilesDir());
        for (String database : context.databaseList()) {
            context.deleteDatabase(database);
        }
        deleteChildren(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
