package com.qa.playback;

import android.content.Context;

/**
 * Set-up of the location SDK's playback test builds (BuildConfig.IS_PLAY_BACK): one instance per
 * process, made on the first call with the application context it keeps.
 */
public final class TestManager {
    private static volatile TestManager instance;

    private final Context context;

    private TestManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TestManager.class) {
                if (instance == null) {
                    instance = new TestManager(context);
                }
            }
        }
        return instance;
    }
}
