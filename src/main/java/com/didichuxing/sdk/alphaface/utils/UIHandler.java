package com.didichuxing.sdk.alphaface.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs the face SDK's callbacks on the main thread. */
public final class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIHandler() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
