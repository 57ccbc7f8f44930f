package com.didichuxing.omega.sdk.leak;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didichuxing.omega.sdk.Omega;

/** Starts the leak watch: each destroyed page is handed to {@link LeakCollector}. */
public class LeakFacade {

    private static Application.ActivityLifecycleCallbacks sCallbacks;

    public static synchronized void init(boolean watchActivities) {
        Context context = Omega.getContext();
        if (!watchActivities || sCallbacks != null || !(context instanceof Application)) {
            return;
        }
        sCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                LeakCollector.watch(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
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
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        };
        ((Application) context).registerActivityLifecycleCallbacks(sCallbacks);
    }
}
