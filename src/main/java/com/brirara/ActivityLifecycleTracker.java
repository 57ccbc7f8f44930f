package com.brirara;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the lifecycle of a challenge screen. It gives the screen its content view before the
 * screen's own onCreate runs (the screen looks up its views before calling super.onCreate), and
 * keeps the step the screen reported last.
 */
public final class ActivityLifecycleTracker {

    public enum State { NEW, CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

    public final Activity activity;
    public State state = State.NEW;

    public <A extends Activity & ContentViewInitializer> ActivityLifecycleTracker(final A activity) {
        this.activity = activity;
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity created, Bundle savedInstanceState) {
                activity.initContentView();
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }

    public void onCreate(Activity activity) {
        state = State.CREATED;
    }

    public void onRestart() {
        state = State.STARTED;
    }

    public void onResume() {
        state = State.RESUMED;
    }

    public void onPause() {
        state = State.PAUSED;
    }

    public void onStop() {
        state = State.STOPPED;
    }

    public void onDestroy() {
        state = State.DESTROYED;
    }
}
