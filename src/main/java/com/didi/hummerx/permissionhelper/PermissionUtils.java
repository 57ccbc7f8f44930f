package com.didi.hummerx.permissionhelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Helpers around permission requests.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** Fixes the activity in the orientation it has now, so a system page shown over it can't turn it. */
    public static void lockActivityOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        activity.setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
