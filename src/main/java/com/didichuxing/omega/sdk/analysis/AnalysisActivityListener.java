package com.didichuxing.omega.sdk.analysis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Omega's activity lifecycle listener (registered on the application by {@code Omega.init}): it
 * counts the started activities and tells each {@link AppStateListener} when the app comes to the
 * foreground (the count leaves 0) and when it goes to the background (the count falls to 0).
 */
public class AnalysisActivityListener implements Application.ActivityLifecycleCallbacks {

    private static final List<AppStateListener> sListeners = new CopyOnWriteArrayList<>();
    private static int sStartedCount;

    public static void addAppStateListener(AppStateListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeAppStateListener(AppStateListener listener) {
        sListeners.remove(listener);
    }

    /** Whether the app is in the foreground: at least one of its activities is started. */
    public static boolean isAppIn() {
        return sStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedCount++;
        if (sStartedCount == 1) {
            for (AppStateListener listener : sListeners) {
                listener.applicationForegrounded();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (sStartedCount == 0) {
            return;
        }
        sStartedCount--;
        if (sStartedCount == 0) {
            for (AppStateListener listener : sListeners) {
                listener.applicationBackgrounded();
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
