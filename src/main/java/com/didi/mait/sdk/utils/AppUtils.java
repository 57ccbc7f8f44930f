package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /**
     * Starts the app's launcher screen in a fresh task and ends this process, so a mandatory
     * bundle version is loaded from the start.
     */
    public static void relaunchApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogUtil.logError("AppUtils", "relaunchApp, no launch intent");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
