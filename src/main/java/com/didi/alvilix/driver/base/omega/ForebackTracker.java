package com.didi.alvilix.driver.base.omega;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground, from the count of started activities, and tells
 * listeners when it enters the foreground or the background. BaseApplication calls {@link #init}.
 */
public class ForebackTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForebackListener {
        void onEnterForeground();

        void onEnterBackground();
    }

    public interface LifecycleListener {
        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityStopped(Activity activity);
    }

    private static final ForebackTracker INSTANCE = new ForebackTracker();

    private final List<ForebackListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private Application application;

    public static ForebackTracker getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static ForebackTracker xD() {
        return INSTANCE;
    }

    public static void init(Application application) {
        if (INSTANCE.application == null) {
            INSTANCE.application = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void addListener(ForebackListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Same as {@link #addListener}. */
    public void a(ForebackListener listener) {
        addListener(listener);
    }

    public void removeListener(ForebackListener listener) {
        listeners.remove(listener);
    }

    /** Same as {@link #removeListener}. */
    public void b(ForebackListener listener) {
        removeListener(listener);
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleListener l : lifecycleListeners) {
            l.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (ForebackListener l : listeners) {
                l.onEnterForeground();
            }
        }
        for (LifecycleListener l : lifecycleListeners) {
            l.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleListener l : lifecycleListeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                for (ForebackListener l : listeners) {
                    l.onEnterBackground();
                }
            }
        }
        for (LifecycleListener l : lifecycleListeners) {
            l.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
