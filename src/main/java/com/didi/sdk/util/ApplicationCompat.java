package com.didi.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The application's process: its name, and whether it is the main one (named as the package).
 */
public class ApplicationCompat {

    private static Application sApplication;
    private static String sProcessName;

    public static void init(Application application) {
        sApplication = application;
    }

    /** The current process's name, worked out once from the application given to init. */
    public static String getProcessName() {
        if (sProcessName == null && sApplication != null) {
            sProcessName = currentProcessName(sApplication);
        }
        return sProcessName;
    }

    public static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(currentProcessName(context));
    }
}
