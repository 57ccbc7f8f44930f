/*
 * Watches the app's activities through two ActivityLifecycleCallbacks that init registers on the
 * given Application. lifecycleCallbacks counts live home activities and, when one is created,
 * finishes the other activities held by ActivityMaintenance. stateCallbacks keeps the top
 * activity, the home activity's task id, per-activity start, stop, resume and pause counters, and
 * the list of started activities. When that list turns from empty to non-empty or back, foreground
 * flips and each registered AppStateListener hears STATE_FOREGROUND or STATE_BACKGROUND. Queries
 * such as isForeground, isActivityRunning and isOnlyHomeVisible read this state, so they reflect
 * only lifecycle events seen after init.
 */
package com.didi.alvilix.driver.base.ui.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.util.SingletonHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityLifecycleManager {

    /**
     * Returns the instance that SingletonHolder holds for this class; init and every query here go
     * through it.
     */
    public static ActivityLifecycleManager getInstance() {
        return SingletonHolder.getInstance(ActivityLifecycleManager.class);
    }

    /**
     * Per-activity counters that stateCallbacks keeps in activityTraces. They only grow, so
     * startCount > 0 means the activity has been started at least once since it was created.
     */
    public static class ActivityTrace {

        public Activity activity;
        public int startCount;
        public int stopCount;
        public int resumeCount;
        public int pauseCount;

        public ActivityTrace(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Gives every ActivityLifecycleCallbacks method an empty body, so the two instances below
     * override only what they need. handleIntent is an extra empty hook outside that interface.
     */
    @TargetApi(14)
    public static class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override public void onActivityStarted(Activity activity) {}

        @Override public void onActivityStopped(Activity activity) {}

        @Override public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override public void onActivityPaused(Activity activity) {}

        @Override public void onActivityResumed(Activity activity) {}

        @Override public void onActivityDestroyed(Activity activity) {}

        public void handleIntent(Intent intent) {}
    }

    /**
     * The class that isHomeActivity treats as the home page; it is set by init.
     */
    public Class<?> homeClass;

    /**
     * application is stored before registering because registerCallbacks does nothing while it is
     * null.
     */
    public static void init(Application application, Class<?> homeClass) {
        getInstance().application = application;
        getInstance().homeClass = homeClass;
        getInstance().registerLifecycleCallbacks();
        getInstance().registerStateCallbacks();
    }

    public interface HomeKeyEventListener {
        void onHomeKeyPressed();
    }

    public static interface AppStateListener {
        int STATE_BACKGROUND = 0;
        int STATE_FOREGROUND = 1;

        void onStateChanged(int state);
    }

    /**
     * Number of home activities that have been created and not yet destroyed, kept by
     * lifecycleCallbacks.
     */
    public int activityCount = 0;
    public ArrayList<Activity> startedActivities = new ArrayList<>(); // 计数activity，判断前后台切换
    public ArrayList<AppStateListener> appStateListeners = new ArrayList<>(); //前后台切换监听器,添加在！！onStart！！和 ！！onStop！！结束
    /**
     * Holds one trace per created activity, added on create and removed on destroy. An activity
     * created before init has no entry, so its counters are skipped.
     */
    public Map<Activity, ActivityTrace> activityTraces = new ConcurrentHashMap<>();

    public Application application;
    /**
     * The last resumed activity. Pausing does not clear it; only its destruction does.
     */
    public Activity topActivity;
    /**
     * Written from the lifecycle callbacks and read by isForeground; volatile so other threads see
     * the latest value.
     */
    public volatile boolean foreground = false;
    public int taskId = -1; // 首页Activity所在的task id

    /**
     * Each created home activity raises activityCount and asks ActivityMaintenance to finish every
     * activity it holds except this one.
     */
    public AbsActivityLifecycleCallbacks lifecycleCallbacks = new AbsActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (isHomeActivity(activity.getClass())) {
                activityCount++;
                ActivityMaintenance.getInstance().finishOthers(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isHomeActivity(activity.getClass())) {
                activityCount--;
            }
        }
    };

    public AbsActivityLifecycleCallbacks stateCallbacks = new AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isHomeActivity(activity.getClass())) {
                // The most recently created home activity sets the main task that
                // isOnlyHomeVisible compares against.
                taskId = activity.getTaskId();
            }
            activityTraces.put(activity, new ActivityTrace(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityTraces.remove(activity);
            if (topActivity == activity) {
                topActivity = null;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;

            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.resumeCount++;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.pauseCount++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground follows the started list. Starting A with nothing started reports
            // STATE_FOREGROUND, and starting B reports nothing. Stopping A leaves [B], and
            // stopping B empties the list and reports STATE_BACKGROUND. The check comes before
            // add, so only the first start reports.
            if (startedActivities.isEmpty()) {
                foreground = true;
                notifyStateChanged(AppStateListener.STATE_FOREGROUND);
            }
            startedActivities.add(activity);

            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.startCount++;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removing before the empty check makes the last stop the one that reports background.
            startedActivities.remove(activity);
            if (startedActivities.isEmpty()) {
                foreground = false;
                notifyStateChanged(AppStateListener.STATE_BACKGROUND);
            }

            ActivityTrace trace = activityTraces.get(activity);
            if (trace != null) {
                trace.stopCount++;
            }
        }
    };

    //获取当前进程的栈顶Activity
    public Activity getTopActivity() {
        return topActivity;
    }

    //是否有首页Activity存活
    public boolean isActivityRunning() {
        return activityCount > 0;
    }

    //只有home app
    public boolean isOnlyHomeVisible() {
        // A home activity as the last resumed one settles the answer at once.
        if (topActivity != null && isHomeActivity(topActivity.getClass())){
            return true;
        }
        // Otherwise the answer is false only if some non-home activity in the home task has been
        // started and not yet destroyed; activities in other tasks are ignored. Example: with home
        // in task 5, a started settings page in task 5 gives false, while the same page in task 7
        // gives true.
        Collection<ActivityTrace> traces = activityTraces.values();
        if (null != traces) {
            boolean onlyHome = true;
            boolean mainTask;
            ActivityTrace temp;
            boolean homeUi;
            boolean started;
            Iterator<ActivityTrace> iterator = traces.iterator();
            while (iterator.hasNext()) {
                temp = iterator.next();
                mainTask = true;
                if (temp.activity.getTaskId() != taskId) {
                    mainTask = false;
                }
                homeUi = false;
                if (isHomeActivity(temp.activity.getClass())) {
                    homeUi = true;
                }
                started = false;
                if (temp.startCount > 0) {
                    started = true;
                }

                if (!homeUi && started && mainTask) {
                    onlyHome = false;
                    break;
                }
            }
            return onlyHome;
        }
        return true;
    }

    public final boolean isHomeActivity(Class c) {
        // Matches the class given to init or, by name, one fixed class, so that class counts as
        // home whatever homeClass is.
        return c == homeClass || c.getName().equals("com.didi.daijia.driver.ui.activity.DJHomeActivity");
    }

    //APP是否在前台
    public boolean isForeground() {
        return foreground;
    }

    public void addAppStateListener(AppStateListener listener) {
        synchronized (appStateListeners) {
            appStateListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        synchronized (appStateListeners) {
            appStateListeners.remove(listener);
        }
    }

    /**
     * Copies under the lock and returns null when there are no listeners. Notifying from the copy
     * lets a listener add or remove listeners inside onStateChanged without changing the list
     * being iterated.
     */
    public final Object[] copyAppStateListeners() {
        Object[] copy = null;
        synchronized (appStateListeners) {
            if (appStateListeners.size() > 0) {
                copy = appStateListeners.toArray();
            }
        }
        return copy;
    }

    public final void notifyStateChanged(int state) {
        Object[] copy = copyAppStateListeners();
        if (copy != null) {
            for (int i = 0; i < copy.length; i++) {
                AppStateListener l = (AppStateListener) copy[i];
                if (l != null) {
                    l.onStateChanged(state);
                }
            }
        }

    }

    public ActivityLifecycleManager() {
    }

    /**
     * Does nothing until init has set application.
     */
    public void registerCallbacks(Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void registerLifecycleCallbacks() {
        registerCallbacks(lifecycleCallbacks);
    }

    public final void registerStateCallbacks() {
        registerCallbacks(stateCallbacks);
    }

    /**
     * Also does nothing while application is null.
     */
    public void unregisterCallbacks(Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        if (application == null) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
