package com.didi.drn.hummer.framework.adapter.navigator.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created, so the navigator can go back
 * several pages or back to the first one.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> stack = new ArrayList<>();
    private Application application;
    private int started;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Registers once with the application; later calls do nothing. */
    public synchronized void init(Application app) {
        if (application == null && app != null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized Activity getTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(stack);
    }

    public synchronized boolean isAppForeground() {
        return started > 0;
    }

    /** Finishes the top {@code count} activities. */
    public synchronized void popBack(int count) {
        for (int i = 0; i < count && i < stack.size(); i++) {
            stack.get(stack.size() - 1 - i).finish();
        }
    }

    /** Finishes every activity above {@code target}; nothing when it isn't in the stack. */
    public synchronized void popTo(Activity target) {
        int index = stack.indexOf(target);
        if (index >= 0) {
            popBack(stack.size() - 1 - index);
        }
    }

    /** Finishes every activity but the first. */
    public synchronized void popToRoot() {
        popBack(stack.size() - 1);
    }

    public synchronized void finishAllActivities() {
        popBack(stack.size());
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
        if (activity.isFinishing() && activity.getIntent() != null) {
            DefaultNavigatorAdapter.forgetCallback(activity.getIntent().getStringExtra(DefaultIntentCreator.EXTRA_PAGE_ID));
        }
    }
}
