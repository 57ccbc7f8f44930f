/*
 * Tracks whether the app is in the foreground or background by counting started activities through
 * application lifecycle callbacks, and records when the last switch to background happened. The
 * constructor registers the callbacks at once, so only activity transitions after construction are
 * seen. ExternalParam holds the volatile state that the getters read.
 */
package com.didiglobal.carrot.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicInteger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PhoneState {

    /**
     * Counts activities between onStart and onStop. It starts at 0, so an activity already started
     * before registration is not counted, and its stop can push the count below zero.
     */
    public final AtomicInteger activityCount = new AtomicInteger(0);
    public final ExternalParam externalParam = new ExternalParam();

    public PhoneState(Context context) {
        registerLifecycle(context);
    }

    public int getAppState() {
        return externalParam.getAppState();
    }

    public long getBackgroundDuration() {
        return externalParam.getBackgroundDuration();
    }

    public boolean isBackground() {
        return externalParam.isBackground();
    }

    /**
     * Uses the context directly if it is an Application, otherwise its application context. The
     * callbacks are never unregistered here.
     */
    public final void registerLifecycle(Context context) {
        Application application;
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checking before the increment catches only the 0 to 1 transition, so further
                // activities starting do not touch the state.
                if (activityCount.get() == 0) {
                    externalParam.setAppState(ExternalParam.STATE_FOREGROUND);
                }
                activityCount.incrementAndGet();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrements first, so a count of 0 means the last started activity has stopped;
                // that switches the state to background and records the time.
                activityCount.decrementAndGet();
                if (activityCount.get() == 0) {
                    externalParam.setAppState(ExternalParam.STATE_BACKGROUND);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }

    public static class ExternalParam {

        public volatile int appState;  // 当前进程前后台状态
        public volatile long backgroundSince;  // 切入后台的时间戳

        public static final int STATE_FOREGROUND = 1;
        public static final int STATE_BACKGROUND = 2;

        /**
         * Starts in the foreground with backgroundSince still 0.
         */
        public ExternalParam() {
            appState = STATE_FOREGROUND;
        }

        public int getAppState() {
            return appState;
        }

        public long getBackgroundDuration() {
            // return duration (in millis) since last onStop
            return SystemClock.elapsedRealtime() - backgroundSince;
        }

        public boolean isBackground() {
            return this.appState == STATE_BACKGROUND;
        }

        /**
         * Only a switch to background updates backgroundSince, and foreground keeps the old value,
         * so the duration is meaningful only while isBackground is true. Example: background at
         * elapsed 10000 and a read at 12500 gives 2500.
         */
        public void setAppState(int appState) {
            this.appState = appState;
            if (this.appState == STATE_BACKGROUND) {
                this.backgroundSince = SystemClock.elapsedRealtime();
            }
        }
    }

}
