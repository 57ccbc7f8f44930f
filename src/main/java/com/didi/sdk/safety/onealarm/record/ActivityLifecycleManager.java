/*
 * Tracks whether the app is in the foreground by counting started activities, and tells registered
 * listeners about each switch. The manager is a process-wide singleton. init must run first: it
 * stores the Application and registers the inner lifecycle listener. The first activity start
 * sends ACTIVE and the last stop sends INACTIVE. Listeners can be added and removed from any
 * thread under a lock, and they are notified from a snapshot.
 */
package com.didi.sdk.safety.onealarm.record;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.didi.sdk.util.SingletonHolder;

import java.util.ArrayList;

public class ActivityLifecycleManager {

    private Application mApplication;
    private volatile boolean mIsMainActivityRunning = false;
    /**
     * Holds the activities that are currently started, between onStart and onStop. Whether this
     * list is empty is the only foreground test.
     */
    ArrayList<Activity> mStartedActivities = new ArrayList<Activity>();

    private ArrayList<AppStateListener> mAppStateListeners = new ArrayList<>();

    /**
     * Mirrors the last state sent to listeners, and is volatile so other threads read the latest
     * value.
     */
    volatile boolean mIsAppActive = false;

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        return SingletonHolder.getInstance(ActivityLifecycleManager.class);
    }

    /**
     * Both registration methods silently do nothing while mApplication is null, so any callbacks
     * registered before init are dropped.
     */
    public static void init(Application application) {
        getInstance().mApplication = application;
        getInstance().registerInnerActivityListener();
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (mApplication == null) {
            return;
        }
        // Lifecycle callbacks need API 14, so on older devices registration is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        mApplication.registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (mApplication == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        mApplication.unregisterActivityLifecycleCallbacks(callbacks);
    }

    public void addAppStateListener(AppStateListener listener) {
        synchronized (mAppStateListeners) {
            mAppStateListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        synchronized (mAppStateListeners) {
            mAppStateListeners.remove(listener);
        }
    }

    private void registerInnerActivityListener() {
        registerActivityLifecycleCallbacks(mInnerActivityListener);
    }

    // Tracks started activities to detect when the app enters or leaves the foreground
    private AbsActivityLifecycleCallbacks mInnerActivityListener = new AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // The check runs before the add, so only the 0 to 1 transition notifies. For example,
            // A is started and ACTIVE is sent. Then B starts, and A stops with the list still
            // holding B, so nothing is sent. When B stops, INACTIVE is sent. Switching between
            // screens therefore never flickers the state.
            if(mStartedActivities.isEmpty()){
                mIsAppActive=true;
                notifyAppStateChanged(AppStateListener.ACTIVE);
            }
            mStartedActivities.add(activity);
        }
        @Override
        public void onActivityStopped(Activity activity) {
            // Removing an activity that was never added does nothing. After that, the empty check
            // decides whether INACTIVE is sent.
            mStartedActivities.remove(activity);
            if(mStartedActivities.isEmpty()){
                mIsAppActive=false;
                notifyAppStateChanged(AppStateListener.INACTIVE);
            }
        }
    };

    final void notifyAppStateChanged(int state) {
        // Listeners are called on a copy taken under the lock, so a listener may add or remove
        // itself inside onStateChanged without breaking the loop. The callbacks also run outside
        // the lock.
        Object[] objects = collectAppStateListeners();
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                AppStateListener listener = (AppStateListener) objects[i];
                listener.onStateChanged(state);
            }
        }
    }

    private Object[] collectAppStateListeners() {
        synchronized (mAppStateListeners) {
            // Returns null when no listener is registered, and the caller checks for that.
            return mAppStateListeners.size() > 0 ? mAppStateListeners.toArray() : null;
        }
    }

    /**
     * The state passed to onStateChanged is either ACTIVE (1) or INACTIVE (0).
     */
    public interface AppStateListener {
        public static int ACTIVE = 1;
        public static int INACTIVE = 0;
        public void onStateChanged(int state);
    }

    /**
     * A no-op adapter, so subclasses override only the lifecycle events they need.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class AbsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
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
}
