package com.didi.hawaii.basic;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for the map and navigation code, which has no Context of its own to
 * hand on. No caller sets it: it is the running Application, asked from the framework's
 * ActivityThread once and kept.
 */
public final class HWContextProvider {

    private static volatile Context context;

    private HWContextProvider() {
    }

    @SuppressLint("PrivateApi")
    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
