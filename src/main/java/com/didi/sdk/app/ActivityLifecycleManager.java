/*
 * Tracks activity lifecycle events for the whole app through callbacks registered on the
 * Application, and turns them into foreground state, main-activity queries and home-key
 * notifications. init stores the Application first and then registers two lifecycle callback
 * objects and a broadcast receiver, and every registration relies on that stored Application. One
 * callback only counts main-class instances. The other keeps per-activity traces, the started list
 * and the resumed activity, which the query methods read. Each listener list has its own lock and
 * is copied before a notification goes out.
 */
package com.didi.sdk.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.sdk.util.SingletonHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用程序状态全局监听器，app主类与应用状态监听功能该类已实现
 */
public class ActivityLifecycleManager {

    /**
     * Set only by init; while it is null, registerActivityLifecycleCallbacks and
     * unregisterActivityLifecycleCallbacks return without doing anything.
     */
    private Application mApplication;

    public static ActivityLifecycleManager getInstance() {
        return SingletonHolder.getInstance(ActivityLifecycleManager.class);
    }

    /**
     * Needs a non-null Application: the two lifecycle registrations return silently while it is
     * unset, and the receiver registration calls it directly.
     */
    public static void init(Application app) {
        getInstance().mApplication = app;
        getInstance().registerMainActivityListener();
        getInstance().registerInnerActivityListener();
        getInstance().registerHomeKeyEventReceiver();
    }

    /**
     * Called with ACTIVE when the first activity starts and with INACTIVE when the last started
     * activity stops.
     */
    public interface AppStateListener {
        int INACTIVE = 0;
        int ACTIVE = 1;

        void onStateChanged(int state);
    }

    public interface HomeKeyEventListener {
        void onHomeKeyPressed();
    }

    /**
     * Per-activity record whose counters only grow from creation until the activity is destroyed
     * and its trace is dropped; isMainActivityOnTop reads startCnt as "was started at least once",
     * not as "is started now".
     */
    public static class ActivityTrace {

        public Activity activity;
        public int startCnt;
        public int stopCnt;
        public int resumeCnt;
        public int pauseCnt;

        public ActivityTrace(Activity act) {
            this.activity = act;
        }
    }

    /**
     * Activities created minus activities destroyed, counting only classes that pass isMainClass;
     * a value above zero means at least one such instance exists.
     */
    private int mMainActivityInstanceCount;
    /**
     * Holds activities between onActivityStarted and onActivityStopped, and its emptiness decides
     * the app's active state; only the lifecycle callbacks touch it, and the platform delivers
     * those on the main thread.
     */
    private ArrayList<Activity> mStartedActivities;
    private ArrayList<AppStateListener> mAppStateListeners;
    /**
     * Set on every resume and cleared only when that same activity is destroyed, not on pause, so
     * it can name an activity that is paused or stopped.
     */
    private Activity mCurrentResumedActivity;
    /**
     * Holds a trace for each activity from creation to destruction; being a ConcurrentHashMap, it
     * can be iterated while callbacks change it without a ConcurrentModificationException.
     */
    private Map<Activity, ActivityTrace> mAliveActivities;
    /**
     * volatile so that a read from a thread other than the callback thread sees the latest value.
     */
    private volatile boolean mIsAppActive;
    /**
     * Task id of the most recently created main-class activity, and -1 until one is created.
     */
    private int mMainTaskId;
    private HomeKeyEventReceiver mHomeKeyEventReceiver;
    private ArrayList<HomeKeyEventListener> mHomeKeyEventListeners;

    private ActivityLifecycleManager() {
        mMainActivityInstanceCount = 0;
        mStartedActivities = new ArrayList<Activity>();
        mAppStateListeners = new ArrayList<AppStateListener>();
        mAliveActivities = new ConcurrentHashMap<Activity, ActivityTrace>();
        mIsAppActive = false;
        mMainTaskId = -1;
        mHomeKeyEventListeners = new ArrayList<HomeKeyEventListener>();
    }

    private void registerMainActivityListener() {
        registerActivityLifecycleCallbacks(mMainActivityListener);
    }

    private void registerInnerActivityListener() {
        registerActivityLifecycleCallbacks(mInnerActivityListener);
    }

    private void registerHomeKeyEventReceiver() {
        IntentFilter homeKeyFilter = new IntentFilter();
        homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyEventReceiver = new HomeKeyEventReceiver();
        mApplication.registerReceiver(mHomeKeyEventReceiver, homeKeyFilter);
    }

    private void unregisterHomeKeyEventReceiver() {
        mApplication.unregisterReceiver(mHomeKeyEventReceiver);
    }

    /**
     * Matches NimbleMainActivity by class identity, so a subclass matches only if its fully
     * qualified name equals the string checked below; for example, a subclass named
     * com.didi.sdk.app.MainActivity counts, and any other subclass does not.
     */
    private boolean isMainClass(Class<?> cls) {

        if (cls == NimbleMainActivity.class) {
            return true;
        }



        if (cls.getName().equals("com.didi.sdk.app.MainActivity")) {
            return true;
        }

        return false;
    }

    /**
     * Copies the list under its lock, so listeners run outside the lock and may add or remove
     * themselves during a notification; it returns null, not an empty array, when there are no
     * listeners.
     */
    private Object[] collectAppStateListeners() {
        Object[] l = null;
        synchronized (mAppStateListeners) {
            if (mAppStateListeners.size() > 0) {
                l = mAppStateListeners.toArray();
            }
        }
        return l;
    }

    private Object[] collectHomeKeyEventListeners() {
        Object[] l = null;
        synchronized (mHomeKeyEventListeners) {
            if (mHomeKeyEventListeners.size() > 0) {
                l = mHomeKeyEventListeners.toArray();
            }
        }
        return l;
    }

    /**
     * Null entries are skipped because addAppStateListener accepts null.
     */
    private void notifyAppStateChanged(int state) {
        Object[] collectAppStateListeners = collectAppStateListeners();
        if (collectAppStateListeners != null && collectAppStateListeners.length > 0) {
            for (int i = 0; i < collectAppStateListeners.length; ++i) {
                AppStateListener l = (AppStateListener) collectAppStateListeners[i];
                if (l != null) {
                    l.onStateChanged(state);
                }
            }
        }
    }

    /**
     * There is no null check here because addHomeKeyEventListener already refuses null.
     */
    private void onHomeKeyPressed() {
        Object[] collectHomeKeyEventListeners = collectHomeKeyEventListeners();
        if (collectHomeKeyEventListeners != null && collectHomeKeyEventListeners.length > 0) {
            for (int i = 0; i < collectHomeKeyEventListeners.length; ++i) {
                HomeKeyEventListener l = (HomeKeyEventListener) collectHomeKeyEventListeners[i];
                l.onHomeKeyPressed();
            }
        }
    }

    /**
     * Keeps only mMainActivityInstanceCount; the create and destroy of an activity both pass
     * through isMainClass, so the count falls back to zero.
     */
    private AbsActivityLifecycleCallbacks mMainActivityListener = new AbsActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isMainClass(activity.getClass())) {
                ++mMainActivityInstanceCount;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isMainClass(activity.getClass())) {
                --mMainActivityInstanceCount;
            }
        }
    };

    /**
     * Keeps the traces, the started list and the resumed activity that the query methods read.
     */
    private AbsActivityLifecycleCallbacks mInnerActivityListener = new AbsActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isMainClass(activity.getClass())) {
                // Each new main-class instance overwrites the id, so when there are several
                // instances the last one created wins.
                mMainTaskId = activity.getTaskId();
            }
            mAliveActivities.put(activity, new ActivityTrace(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dropping the trace here keeps destroyed activities out of the scan in
            // isMainActivityOnTop.
            mAliveActivities.remove(activity);
            if (mCurrentResumedActivity == activity) {
                mCurrentResumedActivity = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTrace at = mAliveActivities.get(activity);
            if (at != null) {
                ++at.pauseCnt;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentResumedActivity = activity;
            ActivityTrace at = mAliveActivities.get(activity);
            if (at != null) {
                ++at.resumeCnt;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before adding, so ACTIVE fires only when the list goes from empty to
            // non-empty. For example, when A opens B, B starts before A stops, so the list goes
            // from [A] to [A, B] to [B], and no INACTIVE/ACTIVE pair fires.
            if (mStartedActivities.isEmpty()) {
                mIsAppActive = true;
                notifyAppStateChanged(AppStateListener.ACTIVE);
            }
            mStartedActivities.add(activity);
            ActivityTrace at = mAliveActivities.get(activity);
            if (at != null) {
                ++at.startCnt;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removes the first matching entry, and INACTIVE fires only when the list becomes
            // empty; for example, when the last activity A stops, the list goes from [A] to [].
            mStartedActivities.remove(activity);
            if (mStartedActivities.isEmpty()) {
                mIsAppActive = false;
                notifyAppStateChanged(AppStateListener.INACTIVE);
            }
            ActivityTrace at = mAliveActivities.get(activity);
            if (at != null) {
                ++at.stopCnt;
            }
        }
    };

    /**
     * Returns true at once if the resumed activity is a main-class one. Otherwise it scans every
     * live activity and returns false if any non-main activity has ever been started and shares
     * mMainTaskId. For example, a main activity in task 5 plus a started detail screen in task 5
     * gives false, while that screen in task 7 gives true. With no live activities it returns
     * true.
     */
    public boolean isMainActivityOnTop() {
        if (mCurrentResumedActivity != null && isMainClass(mCurrentResumedActivity.getClass())) {
            return true;
        }
        Collection<ActivityTrace> traces = mAliveActivities.values();
        if (traces != null) {
            Iterator<ActivityTrace> itr = traces.iterator();
            while (itr.hasNext()) {
                ActivityTrace at = itr.next();
                boolean isMain = isMainClass(at.activity.getClass());
                boolean isStarted = at.startCnt > 0;
                boolean isRunningInMainStack = at.activity.getTaskId() == mMainTaskId;
                if (!isMain && isStarted && isRunningInMainStack) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isMainActivityRunning() {
        return mMainActivityInstanceCount > 0;
    }

    /**
     * Reflects the started list as of the last start or stop callback, and is false before any
     * activity starts.
     */
    public boolean isAppActive() {
        return mIsAppActive;
    }

    /**
     * Can be null before the first resume or after the resumed activity is destroyed.
     */
    public Activity getCurrentActivity() {
        return mCurrentResumedActivity;
    }

    /**
     * Accepts null and duplicates; a listener added twice is notified twice and needs two
     * removals.
     */
    public void addAppStateListener(AppStateListener l) {
        synchronized (mAppStateListeners) {
            mAppStateListeners.add(l);
        }
    }

    public void removeAppStateListener(AppStateListener l) {
        synchronized (mAppStateListeners) {
            mAppStateListeners.remove(l);
        }
    }

    /**
     * Null is ignored, while duplicates are kept and each copy is notified.
     */
    public void addHomeKeyEventListener(HomeKeyEventListener l) {
        if (l == null) {
            return;
        }
        synchronized (mHomeKeyEventListeners) {
            mHomeKeyEventListeners.add(l);
        }
    }

    public void removeHomeKeyEventListener(HomeKeyEventListener l) {
        if (l == null) {
            return;
        }
        synchronized (mHomeKeyEventListeners) {
            mHomeKeyEventListeners.remove(l);
        }
    }

    /**
     * Lets other code hook into the same Application; before init it does nothing.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (mApplication == null) {
            return;
        }
        mApplication.registerActivityLifecycleCallbacks(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (mApplication == null) {
            return;
        }
        mApplication.unregisterActivityLifecycleCallbacks(callback);
    }

    /**
     * Adapter with empty bodies, so subclasses override only the events they need; onNewIntent is
     * not part of the platform interface, so the Application never calls it.
     */
    @TargetApi(14)
    public static class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        public void onNewIntent(Intent intent) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS; only a broadcast whose reason extra equals
     * homekey reaches the home-key listeners, and any other or missing reason is ignored.
     */
    public final class HomeKeyEventReceiver extends BroadcastReceiver {

        final private String SYSTEM_DIALOG_REASON_KEY = "reason";
        final private String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        onHomeKeyPressed();
                    }
                }
            }
        }
    }
}
