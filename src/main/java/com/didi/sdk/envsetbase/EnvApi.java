package com.didi.sdk.envsetbase;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The environment switch's read side: the app runs against test environments only when it is a
 * debuggable build; any failure to tell counts as a release build.
 */
public class EnvApi {

    public static boolean isDebug() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
