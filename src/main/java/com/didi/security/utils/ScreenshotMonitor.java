/*
 * Records when the user takes a screenshot on API 34 and above, keeps the time and reports each
 * capture through SecurityManager. init runs once per process, guarded by the started flag, and
 * hands off to a pool thread. That thread sleeps three seconds, checks a toggle read through
 * SecurityLib and then registers activity lifecycle callbacks. Each started activity gets one
 * screen-capture callback, tracked in callbacks and removed when the activity stops. toJsonString
 * reports the last capture time and its offset from init.
 */
package com.didi.security.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.security.wireless.SecurityLib;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ScreenshotMonitor {
    /**
     * Set once in init; Screenshot2StartTime is measured from it.
     */
    public static long startTime;

    public AtomicBoolean started = new AtomicBoolean(false);


    public Context context;
    public ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * A single-thread executor, so registration, removal and capture callbacks run one at a time,
     * in submission order.
     */
    public final Executor mainExecutor = Executors.newSingleThreadExecutor();
    public final ArrayMap<Activity, Activity.ScreenCaptureCallback> callbacks = new ArrayMap<>();
    public final BlockingDeque<String> pendingEvents = new LinkedBlockingDeque<>(10);

    /**
     * Volatile because it is written on the executor thread and may be read by toJsonString from
     * any other thread. Zero means no capture has been seen yet.
     */
    public volatile long screenshotTime = 0L;

    private ScreenshotMonitor() {
    }

    public static ScreenshotMonitor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder idiom: INSTANCE is created on the first getInstance call, and class
     * initialization makes that creation happen only once across threads.
     */
    public static class Holder {
        private static final ScreenshotMonitor INSTANCE = new ScreenshotMonitor();

        private Holder() {
        }
    }

    public static void init(Context context) {
        try {
            // The flag is set before the null check. A first call with a null context therefore
            // uses up the single allowed start, and later calls do nothing.
            if (!getInstance().started.compareAndSet(false, true)) {
                return;
            }
            if (context == null){
                return;
            }
            getInstance().context = context;

            startTime = System.currentTimeMillis();
            Application application = null;
            if (context instanceof Application) {
                application = (Application) context;
            } else {
                // Falls back to the application context. If neither is an Application, application
                // stays null and registerLifecycleCallbacks later does nothing.
                Context maybeApp = context.getApplicationContext();
                if (maybeApp instanceof Application) {
                    application = (Application) maybeApp;
                } else {
                    application = null;
                }
            }
            final Application finalApplication = application;
            // Hands startDelayed to the pool so that the three-second sleep in waitAndRegister
            // does not run on the caller's thread.
            Utils.submitSafely(getInstance().executor, () -> startDelayed(finalApplication));
        } catch (Throwable t) {
            // ignore
        }
    }

    public static void startDelayed(Application application) {
        getInstance().waitAndRegister(application);
    }

    public String toJsonString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ScreenshotTime", screenshotTime);
            // Example: a capture at 1,000,500 ms with startTime at 1,000,000 gives 500. With no
            // capture, both fields are 0.
            obj.put("Screenshot2StartTime", screenshotTime > 0 ? (screenshotTime - startTime) : 0L);
        } catch (Exception ignored) {
        }
        return obj.toString();
    }

    public final void setScreenshotTime(long time) {
        this.screenshotTime = time;
        // Every capture is reported, but only the latest time is kept.
        com.didi.security.wireless.SecurityManager.report("screen_shot", "");
    }

    public final void registerCaptureCallback(Activity activity) {
        try {
            // Activity.ScreenCaptureCallback exists only from API 34, so older versions return
            // before touching it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return;
            }
            if (activity == null) {
                return;
            }

            Activity.ScreenCaptureCallback callback = new Activity.ScreenCaptureCallback() {
                @Override
                public void onScreenCaptured() {
                    ScreenshotMonitor.onScreenshotCaptured(ScreenshotMonitor.this, System.currentTimeMillis());
                }
            };

            // The lock keeps check-and-put atomic, since registration and removal run off the main
            // thread. The map ensures one callback per activity.
            synchronized (callbacks) {
                if (!callbacks.containsKey(activity)) {
                    callbacks.put(activity, callback);
                    activity.registerScreenCaptureCallback(mainExecutor, callback);
                }
            }
        } catch (Throwable t) {
            // ignore
        }

    }

    public final void unregisterCaptureCallback(Activity activity) {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return;
            }
            if (activity == null) {
                return;
            }
            synchronized (callbacks) {
                if (callbacks.containsKey(activity)) {
                    // The exact callback instance that was registered has to be passed back, which
                    // is why it is looked up in the map.
                    activity.unregisterScreenCaptureCallback(callbacks.get(activity));
                    callbacks.remove(activity);
                }
            }
        } catch (Throwable t) {
            // ignore
        }


    }

    public final void registerLifecycleCallbacks(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Started and stopped come in pairs, so only activities between those events hold
                // a callback. The work is posted to mainExecutor and runs after this lifecycle
                // method returns.
                getInstance().mainExecutor.execute(() -> registerActivity(ScreenshotMonitor.this, activity));
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                getInstance().mainExecutor.execute(() -> unregisterActivity(ScreenshotMonitor.this, activity));
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public final void waitAndRegister(Application application) {
        // Blocks the pool thread for three seconds before the toggle is read. If the toggle is
        // off, nothing is registered for the rest of the process, because init cannot run again.
        SystemClock.sleep(3 * 1000);
        if (!SecurityLib.ApolloGetToggle(context, "wsg_screenshot_noti_enabled",
                false)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getInstance().registerLifecycleCallbacks(application);
        }
    }

    public static void onScreenshotCaptured(ScreenshotMonitor screenshotMonitor, long currentTimeMillis) {
        screenshotMonitor.setScreenshotTime(currentTimeMillis);
    }

    public static void registerActivity(ScreenshotMonitor screenshotMonitor, Activity activity) {
        screenshotMonitor.registerCaptureCallback(activity);
    }

    public static void unregisterActivity(ScreenshotMonitor screenshotMonitor, Activity activity) {
        screenshotMonitor.unregisterCaptureCallback(activity);
    }

}
