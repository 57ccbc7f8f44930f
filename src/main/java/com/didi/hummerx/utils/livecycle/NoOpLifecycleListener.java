package com.didi.hummerx.utils.livecycle;

import android.app.Activity;

/**
 * A LifecycleListener that ignores every event; listeners extend it and override only the events
 * they follow.
 */
public class NoOpLifecycleListener implements LifecycleListener {

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
