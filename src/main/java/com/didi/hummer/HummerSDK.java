package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.utils.EnvUtil;

/**
 * Start-up of the Hummer SDK: it keeps the application context (b; appContext is the same
 * context under the name some callers use) and reads the environment pages see.
 */
public class HummerSDK {

    public static Context b;
    public static Context appContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        b = app;
        appContext = app;
        EnvUtil.c(app);
    }

    public static void j(Context context) {
        init(context);
    }
}
