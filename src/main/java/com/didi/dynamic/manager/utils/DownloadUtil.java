package com.didi.dynamic.manager.utils;

import android.content.Context;

import java.io.File;

/**
 * Where dynamic modules are downloaded: the module manager's temp folder, beside the installed
 * packages.
 */
public class DownloadUtil {

    public static String getDownloadDir(Context context) {
        File dir = new File(context.getDir("ModuleManager", Context.MODE_PRIVATE), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
