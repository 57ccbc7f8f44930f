/*
 * Tracks whether the app is in the foreground by listening to activity lifecycle events, and tells
 * registered listeners when that state flips. A pause schedules a delayed switch to background on
 * the handler. A resume cancels that switch and marks the app foreground, so a quick pause and
 * resume between activities never reports background. Listeners are held under the list's own lock
 * and are notified through setBackground.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 监控应用前后台
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "BackgroundManager";

    public interface BackgroundListener {
        void onBackgroundChanged(boolean inBackground);
    }

    /**
     * Debounce window: a resume within this time of the last pause cancels the background switch.
     * With 500 ms, a resume 200 ms after a pause leaves listeners untouched.
     */
    public final long backgroundDelay; // 防抖延迟时间（ms）
    /**
     * Starts false, so a first setBackground(false) notifies nobody.
     */
    public boolean inBackground;

    final public ArrayList<BackgroundListener> listeners = new ArrayList<>();
    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * manager, so delayedBackgroundTask runs there.
     */
    final public Handler handler = new Handler();

    /**
     * A single shared instance, so that removeCallbacks in onActivityResumed can find and cancel
     * every pending post of it.
     */
    final public Runnable delayedBackgroundTask = new Runnable() {
        @Override
        public void run() {
            setBackground(true);
        }
    };

    public BackgroundManager(long backgroundDelayMs) {
        this.backgroundDelay = backgroundDelayMs;
    }

    public boolean isBackground() {
        return inBackground;
    }

    public void addListener(final BackgroundListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners fire only on an actual change, so repeated calls with the same value notify
     * nobody. Listeners are notified from a copy taken under the listeners lock, so callbacks
     * run without holding it.
     */
    public final void setBackground(boolean background) {
        new StringBuilder().append("setBackground: ").append(background);
        boolean notifyChange = (inBackground != background);
        inBackground = background;
        if (notifyChange) {
            final ArrayList<BackgroundListener> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<>(listeners);
            }
            for (BackgroundListener listener : snapshot) {
                listener.onBackgroundChanged(inBackground);
            }
        }
    }

    public void removeListener(final BackgroundListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        new StringBuilder().append("onActivityCreated: ").append(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        new StringBuilder().append("onActivityStarted: ").append(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        new StringBuilder().append("onActivityResumed: ").append(activity);
        // 取消延迟切换到后台的任务
        handler.removeCallbacks(delayedBackgroundTask);
        // 标记为前台
        setBackground(false);
    }

    /**
     * Each pause posts the task again. The next resume cancels all pending posts. If no resume
     * comes, the first post to run flips the state to background and later posts find no change.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        new StringBuilder().append("onActivityPaused: ").append(activity);
        // 延迟 backgroundDelay 时间后再切换为后台
        handler.postDelayed(delayedBackgroundTask, backgroundDelay);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        new StringBuilder().append("onActivitySaveInstanceState: ").append(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        new StringBuilder().append("onActivityDestroyed: ").append(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        new StringBuilder().append("onActivityStopped: ").append(activity);
    }
}
