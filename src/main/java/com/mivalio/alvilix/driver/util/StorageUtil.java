package com.mivalio.alvilix.driver.util;

import android.os.Environment;

/**
 * The phone's storage as the older version sees it.
 */
public class StorageUtil {

    /** True while the shared (external) storage is mounted for reading and writing. */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
