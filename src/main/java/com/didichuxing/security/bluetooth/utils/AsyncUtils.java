/*
 * Runs tasks on one background thread: a HandlerThread started at class load backs a single
 * Handler, so posted and delayed tasks run one at a time, in order.
 */
package com.didichuxing.security.bluetooth.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncUtils {

    static public Handler handler;

    static {
        // 创建handlerThread
        HandlerThread handlerThread = new HandlerThread( "wsg_bluetooth_thread" );
        handlerThread.start();
        handler = new Handler( handlerThread.getLooper() );
    }

    static public void post(Runnable task) {
        if (null != handler)
            handler.post( task );
    }

    static public void postDelayed(Runnable task, long delayMills) {
        if (null != handler)
            handler.postDelayed( task, delayMills );
    }

    /**
     * Drops only pending copies of the task; one already running is not stopped.
     */
    static public void removeCallbacks(Runnable task) {
        if (null != handler)
            handler.removeCallbacks( task );
    }

}
