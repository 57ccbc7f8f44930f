/*
 * Tracks activities for the whole app by receiving Android activity lifecycle callbacks once
 * register is called with the Application. It passes each create, start, resume, pause, stop and
 * destroy event on to the added LifecycleListeners. Created activities are pushed on a stack and
 * destroyed ones are removed, so getTopActivity gives the newest live one. Resumes and pauses move
 * a counter that isBackgroundRunning tests for zero. State changes before listeners run, so a
 * listener already sees the updated stack and counter; one shared instance comes from getInstance.
 */
package com.didi.hummerx.utils.livecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class HummerXActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Resumed-minus-paused count: when A is resumed it is 1, opening B pauses A (0) before B
     * resumes (1), so it reads zero briefly during a switch.
     */
    private volatile int resumeCounter = 0;

    private boolean initialized = false;

    private void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Copy-on-write, so a listener can add or remove listeners while an event loop is iterating;
     * each loop walks a snapshot.
     */
    private List<LifecycleListener> lifecycleListeners;

    /**
     * Activities created before register was called are never pushed, so they are absent here.
     */
    private Stack<Activity> activityStack;

    private HummerXActivityManager() {
        activityStack = new Stack<>();
        lifecycleListeners = new CopyOnWriteArrayList<>();
    }

    public static HummerXActivityManager getInstance() {
        return Instance.INSTANCE;
    }

    private void removeActivity(Activity activity) {
        if (!activityStack.isEmpty()) {
            // Removes the activity wherever it sits, not only the top, since activities may be
            // destroyed out of order.
            activityStack.remove(activity);
        }
    }

    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        // Null and already-added (equal) listeners are ignored, so each is notified once per
        // event.
        if (lifecycleListener != null && !lifecycleListeners.contains(lifecycleListener)) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    public Activity getTopActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.peek();
        }
        return null;
    }

    public boolean isBackgroundRunning() {
        return resumeCounter == 0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        addActivity(activity);
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        removeActivity(activity);
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        resumeCounter--;
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumeCounter++;
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            listener.onActivityStopped(activity);
        }
    }

    public void register(Application application) {
        initialized = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void removeAllLifecycleListener() {
        lifecycleListeners.clear();
    }

    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        if (lifecycleListener != null) {
            lifecycleListeners.remove(lifecycleListener);
        }
    }

    public void unRegister(Application application) {
        initialized = false;
        application.unregisterActivityLifecycleCallbacks(this);
    }


    public static class Instance {
        public static HummerXActivityManager INSTANCE = new HummerXActivityManager();

        private Instance() {
            //no instance
        }
    }
}
