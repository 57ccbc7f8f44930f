/*
 * Keeps a list of activities that register through add, as BaseHummer2Activity does from onCreate
 * to onDestroy, so they can be finished together or all but one. Changes to the list lock on the
 * class object, while size, getTopActivity and hasForegroundActivity read it without locking. The
 * last added activity counts as the top one.
 */
package com.didi.alvilix.driver.base.ui.support;

import android.app.Activity;

import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.BaseHummerActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityMaintenance {
    public static ActivityMaintenance instance;
    public final List<Activity> activities;

    /**
     * Creates the instance on first call, without locking.
     */
    public static ActivityMaintenance getInstance() {
        if (instance == null) {
            instance = new ActivityMaintenance();
        }
        return instance;
    }

    public static final Object lock = ActivityMaintenance.class;

    public ActivityMaintenance() {
        activities = new ArrayList<>();
    }

    /**
     * 关闭所有activity
     */
    public void finishAll() {
        synchronized (lock) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }

    /**
     * 关闭除指定activity之外的其他activity
     */
    public void finishOthers(Activity overhead) {
        // Iterates a copy because removing from activities inside its own for-each would throw
        // ConcurrentModificationException. The kept activity is matched by identity and stays in
        // the list.
        synchronized (lock) {
            if (activities.isEmpty()) {
                return;
            }
            List<Activity> exceptCopy = new ArrayList<>(activities);

            for (Activity activity : exceptCopy) {
                if (activity != overhead) {
                    activity.finish();
                    activities.remove(activity);
                }
            }
        }
    }

    /**
     * 获取当前activity数量
     */
    public int size() {
        return activities.size();
    }

    /**
     * Returns the most recently added activity still in the list, or null when the list is empty.
     */
    public Activity getTopActivity() {
        if (size() > 0) {
            return activities.get(size() - 1);
        }
        return null;
    }

    /**
     * Only BaseActivity and BaseHummerActivity are asked for their state; any other listed
     * activity counts as not in the foreground.
     */
    public boolean hasForegroundActivity() {
        if (activities.isEmpty()) {
            return false;
        }

        for(Activity activity : activities) {
            boolean isForeground = false;

            if (activity instanceof BaseActivity) {
                isForeground = ((BaseActivity)activity).isForeground();
            } else if (activity instanceof BaseHummerActivity) {
                isForeground = ((BaseHummerActivity)activity).isForeground();
            }

            if (isForeground) {
                return true;
            }
        }

        return false;
    }

    public void add(Activity activity) {
        synchronized (lock) {
            // The contains check keeps each activity in the list at most once, so a single remove
            // drops it.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void remove(Activity activity) {
        synchronized (lock) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }
}
