package com.didi.alvilix.tools.queueworkwaitkiller;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps SharedPreferences' apply() from blocking the main thread. When an activity pauses or a
 * service stops, the framework calls QueuedWork.waitToFinish(), which takes the pending finishers
 * one by one and waits for each write. The killer puts a finisher list in QueuedWork's place that
 * hands none out, so that wait ends at once; the writes still run on QueuedWork's own thread.
 */
public class QueueWorkWaitKiller {

    private static final String TAG = "QueueWorkWaitKiller";

    private final Context context;
    private HiddenApiExempter exempter;

    private QueueWorkWaitKiller(Context context) {
        this.context = context;
    }

    public static QueueWorkWaitKiller a(Context context) {
        return new QueueWorkWaitKiller(context.getApplicationContext());
    }

    /**
     * Exempts QueuedWork from the hidden-API checks (P and later) before it is touched.
     */
    public QueueWorkWaitKiller e() {
        exempter = new DefaultHiddenApiExempter();
        return this;
    }

    /**
     * Puts the list in place. Returns false, and changes nothing, when the exemption is refused or
     * QueuedWork doesn't hold the list this version names.
     */
    public boolean c() {
        try {
            if (exempter != null && !exempter.shouldExempt(context)) {
                return false;
            }
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            boolean oreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            Field field = queuedWork.getDeclaredField(oreo ? "sFinishers" : "sPendingWorkFinishers");
            field.setAccessible(true);
            synchronized (queuedWork) {
                Object pending = field.get(null);
                if (oreo) {
                    LinkedList<Runnable> list = new LinkedList<Runnable>() {
                        @Override
                        public Runnable poll() {
                            return null;
                        }
                    };
                    list.addAll((LinkedList<Runnable>) pending);
                    field.set(null, list);
                } else {
                    ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>() {
                        @Override
                        public Runnable poll() {
                            return null;
                        }
                    };
                    queue.addAll((ConcurrentLinkedQueue<Runnable>) pending);
                    field.set(null, queue);
                }
            }
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "QueuedWork's finishers are kept", t);
            return false;
        }
    }
}
