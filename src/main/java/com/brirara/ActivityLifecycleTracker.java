package com.brirara;

import android.app.Activity;

/**
 * Follows the lifecycle of a challenge screen: the screen reports each step, and the tracker
 * keeps the step it is in.
 */
public final class ActivityLifecycleTracker {

    public enum State { NEW, CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

    public final Activity activity;
    public State state = State.NEW;

    public ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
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
