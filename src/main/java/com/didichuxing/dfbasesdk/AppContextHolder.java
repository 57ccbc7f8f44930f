package com.didichuxing.dfbasesdk;

import android.content.Context;

/**
 * Holds the application context that the face SDK entry points (OneSdkManager, DiCarFace,
 * DiFaceGauze, the great wall log report) hand in; the SDK's helpers read it from here.
 */
public class AppContextHolder {

    private static Context sAppContext;

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sAppContext = app != null ? app : context;
        }
    }

    /** The same as {@link #init(Context)}, under the name the log report calls. */
    public static void b(Context context) {
        init(context);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
