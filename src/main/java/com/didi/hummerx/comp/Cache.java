package com.didi.hummerx.comp;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

import java.io.File;

/**
 * Script's Cache: the size, in bytes, of the app's internal and external cache folders, and
 * their cleaning.
 */
@Component("Cache")
public class Cache {

    @JsMethod("getDiskCacheSize")
    public static long getDiskCacheSize(Context context) {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    @JsMethod("cleanDiskCache")
    public static void cleanDiskCache(Context context) {
        HMXCleaner.deleteChildren(context.getCacheDir());
        HMXCleaner.deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
