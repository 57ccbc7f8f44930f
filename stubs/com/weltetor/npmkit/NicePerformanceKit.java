package com.weltetor.npmkit;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Stand-in for the performance monitor tool of the debug panel, which can't be had here. It
 * shows, as a toast, how long it has been running and how much Java heap is in use.
 */
public final class NicePerformanceKit {

    public static final NicePerformanceKit INSTANCE = new NicePerformanceKit();

    private long startedAt = -1;

    private NicePerformanceKit() {
    }

    public void init() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void show(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long upSeconds = startedAt < 0 ? 0 : (SystemClock.elapsedRealtime() - startedAt) / 1000;
        Toast.makeText(context, "heap " + usedMb + " MB, up " + upSeconds + " s", Toast.LENGTH_LONG).show();
    }
}
