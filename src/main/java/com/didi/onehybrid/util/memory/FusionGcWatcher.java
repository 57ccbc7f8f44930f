/*
 * Detects garbage collections with a sentinel object that is reachable only through a weak
 * reference. When the collector finalizes the sentinel, its finalizer records the uptime and,
 * under the shared lock, runs each registered Runnable. addListener creates the first sentinel,
 * and each finalizer creates a new one while listeners remain, so later collections are seen too.
 * Listeners run on whatever thread the runtime uses for finalization.
 */
package com.didi.onehybrid.util.memory;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FusionGcWatcher {
    /**
     * Uptime in milliseconds from SystemClock.uptimeMillis (deep sleep is not counted) of the
     * latest observed finalization; it stays 0 until the first one.
     */
    public static long lastGcTime;
    /**
     * Holds the current sentinel weakly, so it does not keep it alive and the next collection can
     * finalize it.
     */
    public static WeakReference<GcWatcher> gcWatcherRef;
    /**
     * Guarded by lock in addListener, removeListener and the finalizer; null entries are skipped
     * when listeners run.
     */
    public static ArrayList<Runnable> listeners = new ArrayList();
    public static Object lock = new Object();

    public FusionGcWatcher() {
    }

    public static final class GcWatcher {
        private GcWatcher() {
        }

        @Override
        public void finalize() throws Throwable {
            // The time is recorded before the lock is taken.
            FusionGcWatcher.setLastGcTime(SystemClock.uptimeMillis());
            synchronized (FusionGcWatcher.getLock()) {
                ArrayList<Runnable> arrayList = FusionGcWatcher.getListeners();
                try {
                    // The catch sits outside the loop, so a listener that throws ends this pass;
                    // the listeners after it wait for the next collection.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i) != null) {
                            arrayList.get(i).run();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // re-arm the watcher so the next GC cycle is observed too, while listeners remain
                if (!arrayList.isEmpty()) {
                    // Replacing the reference leaves the sentinel being finalized unreferenced,
                    // and the new one is what the next collection finalizes.
                    FusionGcWatcher.setGcWatcherRef(new WeakReference(new GcWatcher()));
                }
            }
        }
    }

    /*******************
     * static 方法 start
     **********************/

    public static Object getLock() {
        return lock;
    }

    public static ArrayList<Runnable> getListeners() {
        return listeners;
    }

    public static long setLastGcTime(long time) {
        lastGcTime = time;
        return lastGcTime;
    }

    public static WeakReference setGcWatcherRef(WeakReference gcWatcherRef) {
        FusionGcWatcher.gcWatcherRef = gcWatcherRef;
        return FusionGcWatcher.gcWatcherRef;
    }

    /**
     * A Runnable added twice runs twice per collection; removeListener drops one occurrence at a
     * time.
     */
    public static void addListener(Runnable callback) {
        synchronized (lock) {
            listeners.add(callback);
            // Only one sentinel is armed at a time; later registrations reuse it.
            if (gcWatcherRef == null) {
                gcWatcherRef = new WeakReference<>(new GcWatcher());
            }
        }
    }

    public static void removeListener(Runnable callback) {
        synchronized (lock) {
            listeners.remove(callback);
            if (listeners.isEmpty()) {
                // Dropping the reference on an empty list ends the chain, but a sentinel already
                // created still runs its finalizer once.
                gcWatcherRef = null;
            }
        }
    }
    /*******************
     * static 方法 end
     **********************/
}
