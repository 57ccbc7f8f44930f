package com.didi.nav.driving.sdk.base.activitystack;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The self-driving pages that are open, newest last, so that the host can close them all at
 * once (DidiDriverApi.closeAll). A page adds itself when it is made and goes when destroyed.
 */
public class DolphinActivityStack {

    private static DolphinActivityStack instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized DolphinActivityStack getInstance() {
        if (instance == null) {
            instance = new DolphinActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    /** Finishes every open page, the newest first. */
    public void closeAllDolphinActivity() {
        List<WeakReference<Activity>> open = new ArrayList<>(activities);
        activities.clear();
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i).get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** Forgets the pages; the next getInstance starts a new stack. */
    public void release() {
        activities.clear();
        synchronized (DolphinActivityStack.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
