package com.didi.nav.driving.sdk.base;

import android.content.Context;

/**
 * Holds the application context of the self-driving pages, set by the page or view that opens
 * them, for the helpers that are reached without one (such as SelfDrivingPref).
 */
public class ContextStore {

    private static Context context;

    /**
     * Keeps the application context of the given one; a null context is ignored.
     */
    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
