package com.didi.mapbizinterface.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground, by counting its started activities once init has
 * registered it with the Application, and tells listeners when that changes. Until an activity
 * stops with no other one started, the app counts as in the foreground, as it is when a page
 * starts it.
 */
public class AppStateMonitor {

    public enum AppState {
        FOREGROUND,
        BACKGROUND
    }

    public interface OnAppStateChangedListener {
        void onAppStateChanged(AppState appState);
    }

    public static class SingletonHolder {
        public static AppStateMonitor instance = new AppStateMonitor();
    }

    public static AppStateMonitor getInstance() {
        return SingletonHolder.instance;
    }

    private final CopyOnWriteArrayList<OnAppStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AppState appState = AppState.FOREGROUND;
    private int startedActivities;
    private Application application;

    private AppStateMonitor() {
    }

    /**
     * Registers once with the context's Application; later calls and a null context do nothing.
     */
    public synchronized void init(Context context) {
        if (application != null || context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (!(applicationContext instanceof Application)) {
            return;
        }
        application = (Application) applicationContext;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                setAppState(AppState.FOREGROUND);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // An activity that started before init is not counted, so the count stays at 0.
                if (startedActivities > 0) {
                    startedActivities--;
                }
                if (startedActivities == 0) {
                    setAppState(AppState.BACKGROUND);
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
        });
    }

    public AppState getAppState() {
        return appState;
    }

    public void addOnAppStateChangedListener(OnAppStateChangedListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeOnAppStateChangedListener(OnAppStateChangedListener listener) {
        listeners.remove(listener);
    }

    /** Listeners hear only a real change of state. */
    private void setAppState(AppState state) {
        if (appState == state) {
            return;
        }
        appState = state;
        for (OnAppStateChangedListener listener : listeners) {
            listener.onAppStateChanged(state);
        }
    }
}
