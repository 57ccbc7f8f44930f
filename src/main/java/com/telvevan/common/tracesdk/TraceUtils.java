package com.telvevan.common.tracesdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;

import java.util.List;

/**
 * Who and where the traces come from: the signed-in user, the app that sends them, the process
 * that writes the log files, and the device maker.
 */
public class TraceUtils {

    /** The signed-in user's id, as the host's user info provider gives it ("" when none). */
    public static String getUid(Context context) {
        String uid = UserInfoProvider.getProvider().getUid();
        return uid == null ? "" : uid;
    }

    /** The app the locations are fused for: its package name. */
    public static String getSourceName(Context context) {
        return context.getPackageName();
    }

    /** The name of this process, made fit for a file name (":" becomes "_"). */
    public static String l(Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        if (name == null || name.isEmpty()) {
            name = context.getPackageName();
        }
        return name.replace(':', '_');
    }

    public static boolean isHuaweiDevice(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
