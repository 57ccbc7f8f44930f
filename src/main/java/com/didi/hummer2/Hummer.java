package com.didi.hummer2;

import android.content.Context;

/**
 * Start-up of the Hummer2 engine: it keeps the application context that the engine's adapters
 * load with.
 */
public class Hummer {

    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
