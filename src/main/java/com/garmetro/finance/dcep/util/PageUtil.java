/*
 * Decides whether a context can still host UI. An Activity counts as alive only while it is
 * neither finishing nor destroyed. Other contexts count as not alive, except that
 * isWrappedContextAlive looks one level through a ContextThemeWrapper.
 */
package com.garmetro.finance.dcep.util;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class PageUtil {

    /**
     * activity是否存活.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        }

        return false;
    }

    public static boolean isWrappedContextAlive(Context context) {
        if (context == null) return false;
        // Activity is itself a ContextThemeWrapper, so it is checked first. For other wrappers
        // only the direct base context is examined, and it must be an Activity.
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        } else if (context instanceof ContextThemeWrapper) {
            return isContextAlive(((ContextThemeWrapper) context).getBaseContext());
        }

        return false;
    }
}
