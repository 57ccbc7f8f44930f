package com.didi.sdk.push.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread's looper: what is posted to it runs on the main thread.
 */
public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
