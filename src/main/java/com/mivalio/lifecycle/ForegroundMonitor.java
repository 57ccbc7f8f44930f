package com.mivalio.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mivalio.alvilix.driver.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the app comes to the front (its first page starts) and when it goes
 * to the back (its last started page stops). It follows the pages from its first use on.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {

        void onAppForeground();

        void onAppBackground();
    }

    private static ForegroundMonitor instance;

    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static synchronized ForegroundMonitor getInstance() {
        if (instance == null) {
            instance = new ForegroundMonitor();
            ((Application) App.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onAppForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (ForegroundListener listener : listeners) {
                listener.onAppBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
