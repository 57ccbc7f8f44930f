/*
 * Tracks activities in one static stack, pushed by callers, and finishes them from the top, by
 * instance, by class or all at once. getInstance creates the singleton lazily without locking,
 * while currentActivity is a separate field that is only set and read, not tied to the stack.
 */
package com.didi.pay.router;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {

    public static Stack<Activity> activityStack = new Stack<Activity>();
    public static AppManager instance;
    public Activity currentActivity = null;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }

        return activityStack.lastElement();
    }

    public void finishTopActivity() {
        if (activityStack.isEmpty()) {
            return;
        }

        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * The activity is finished even when it was never pushed; removal happens only if it is on the
     * stack.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (!activityStack.isEmpty()) {
                if (activityStack.contains(activity)) {
                    activityStack.remove(activity);
                }
                activity.finish();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Matches the exact runtime class only, so subclasses of cls are left running.
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes in push order, oldest first, then empties the stack in one step.
     */
    public void finishAll() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isStackEmpty() {

        return activityStack == null || activityStack.isEmpty();
    }

    /**
     * Drops the activity from the stack without calling finish on it.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
        }
    }

    public void setCurrentActivity(Activity activity) {

        this.currentActivity = activity;
    }
}
