package com.didichuxing.dfbasesdk.logupload2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didichuxing.dfbasesdk.AppContextHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watches the app come to the front: each task registered under a name ({@link #n}) runs on the
 * main thread whenever the app's first activity starts after all were stopped, until it is
 * removed ({@link #j}). It follows the activities of the application the SDK was given
 * (AppContextHolder). The short names are those the callers use.
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppMonitor INSTANCE = new AppMonitor();

    private final Map<String, Runnable> foregroundTasks = new LinkedHashMap<>();
    private boolean registered;
    private int startedActivities;

    public static AppMonitor f() {
        return INSTANCE;
    }

    /** Runs the task each time the app comes to the front, replacing one of the same name. */
    public synchronized void n(String name, Runnable task) {
        foregroundTasks.put(name, task);
        if (!registered) {
            Context context = AppContextHolder.getAppContext();
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(this);
                registered = true;
            }
        }
    }

    /** Stops running the task of this name. */
    public synchronized void j(String name) {
        foregroundTasks.remove(name);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Runnable[] tasks;
        synchronized (this) {
            if (startedActivities++ > 0) {
                return;
            }
            tasks = foregroundTasks.values().toArray(new Runnable[0]);
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (this) {
            if (startedActivities > 0) {
                startedActivities--;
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
