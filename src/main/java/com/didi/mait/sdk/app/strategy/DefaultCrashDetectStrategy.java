/*
 * Detects whether the previous process ended abnormally by keeping a launch flag in private
 * preferences. The constructor first reads the flag left by the last run. It then registers
 * activity callbacks that set the flag to started when the first activity is created and to
 * stopped when the last one is destroyed. A process that ends while any created activity is still
 * alive leaves the flag at started, so the next construction reports a crash.
 */
package com.didi.mait.sdk.app.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.utils.LogUtil;

/**
 * 默认的Crash检测策略
 * <p>
 * 原理：使用SharedPreferences方式记录app上/下次启动状态
 */
public class DefaultCrashDetectStrategy implements ICrashDetectStrategy {
    public static final String TAG = "CrashDetectStrategy";

    public SharedPreferences prefs;
    /**
     * Counts activities created but not yet destroyed; going from 0 to 1 marks a launch, and from
     * 1 to 0 a clean stop.
     */
    public int activityCount = 0;

    public static final String PREFS_NAME = "mait_sdk";
    public static final String LAUNCH_FLAG_KEY = "app_launch_flag";
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;

    /**
     * 是否上次Crash
     */
    public boolean lastCrashed;

    public DefaultCrashDetectStrategy(Application application) {
        prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Must run before the callbacks are registered, because the first created activity
        // overwrites the stored flag with STATE_STARTED.
        lastCrashed = readLaunchFlag() == STATE_STARTED;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity,
                                          @Nullable Bundle savedInstanceState) {
                if (activityCount == 0) {
                    writeLaunchFlag(STATE_STARTED);
                }
                activityCount++;
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity,
                                                    @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activityCount--;

                if (activityCount == 0) {
                    writeLaunchFlag(STATE_STOPPED);
                    // Once every activity is gone, the current run counts as clean, so later
                    // isLastCrashed calls return false.
                    lastCrashed = false;
                }
            }
        });
    }

    @Override
    public boolean isLastCrashed() {
        LogUtil.logInfo(TAG, "#### isLastCrashed: " + lastCrashed);
        return lastCrashed;
    }

    public final int readLaunchFlag() {
        // A missing key or a failed read gives STATE_STOPPED, so a first launch is not reported as
        // a crash.
        int state = STATE_STOPPED;
        try {
            state = prefs.getInt(LAUNCH_FLAG_KEY, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public final void writeLaunchFlag(int flag) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(LAUNCH_FLAG_KEY, flag);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the lifecycle callback does not block.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
