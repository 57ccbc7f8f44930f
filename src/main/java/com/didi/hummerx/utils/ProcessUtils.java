package com.didi.hummerx.utils;

import android.app.Application;
import android.content.Context;

/**
 * Which process of the app the code runs in.
 */
public class ProcessUtils {

    /** Whether this is the app's main process (the one named as the package). */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
