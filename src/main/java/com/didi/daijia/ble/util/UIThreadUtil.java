/*
 * Runs tasks on the main thread through one shared static handler bound to the main looper. A task
 * can run at once, after a delay, or as a single delayed run that replaces any earlier pending run
 * of the same runnable. Each posting method returns false when the handler is null.
 */
package com.didi.daijia.ble.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class UIThreadUtil {
	private static Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static Object sToken = new Object();	

	// run on ui thread
    public static boolean post(Runnable cmd) {
        return sUiHandler != null && sUiHandler.post(cmd);
    }
    
    public static boolean postDelayed(Runnable cmd, long delay) {
        return sUiHandler != null && sUiHandler.postDelayed(cmd, delay);
    }

    public static Handler getUiHandler() {
        return sUiHandler;
    }
    
    public static boolean postOnceDelayed(Runnable cmd, long delay) {
        if (sUiHandler == null) return false;
        // Only runs tagged with sToken are removed here, so an earlier postOnceDelayed of the same
        // runnable is cancelled. For example, calls at 0 ms and 300 ms with a 1000 ms delay leave
        // a single run at 1300 ms.
        sUiHandler.removeCallbacks(cmd, sToken);
        // post with sToken so that the next call can remove this one
        return sUiHandler.postAtTime(cmd, sToken, SystemClock.uptimeMillis() + delay);
    }

    public static void removeCallbacks(Runnable r) {
        if (sUiHandler != null) {
            sUiHandler.removeCallbacks(r);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; on any other
        // thread it is queued and runs later.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
