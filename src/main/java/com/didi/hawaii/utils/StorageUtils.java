package com.didi.hawaii.utils;

import android.content.Context;
import android.os.Environment;

import com.didi.hawaii.basic.HWContextProvider;

import java.io.File;

/** Where the navigation code keeps its files: the shared storage root and the app's own folder on it. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The shared external storage root while it is mounted, else the app's internal files folder. */
    public static String getRootPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        Context context = HWContextProvider.getContext();
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }

    /** The app's folder on external storage, or "" when there is none. */
    public static String getStoragePath() {
        Context context = HWContextProvider.getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
