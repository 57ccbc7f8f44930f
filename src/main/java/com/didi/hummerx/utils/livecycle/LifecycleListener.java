/*
 * Callbacks that HummerXActivityManager forwards for each activity event, one method per event,
 * with no hook for saved instance state.
 */
package com.didi.hummerx.utils.livecycle;

import android.app.Activity;

public interface LifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
}
