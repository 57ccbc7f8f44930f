package com.didi.map.outer.model;

import android.os.Looper;

import com.didi.hawaii.log.HWLog;

/** Checks that a map call comes on the main thread, and logs the caller's tag when it does not. */
public final class MainThreadChecker {

    private MainThreadChecker() {
    }

    public static boolean checkMainThread(String tag) {
        boolean main = Looper.myLooper() == Looper.getMainLooper();
        if (!main) {
            HWLog.j(tag, "not on the main thread: " + Thread.currentThread().getName());
        }
        return main;
    }
}
