package com.didi.hummerx2.internal.drtc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Glide helpers of the call window.
 */
public class GlideUtils {

    /**
     * Glide refuses to start a load for an activity that is finishing or destroyed; any other
     * non-null context (the application, a service) can load.
     */
    public static boolean isValidContextForGlide(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }
}
