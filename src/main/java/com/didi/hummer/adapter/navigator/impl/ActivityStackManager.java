package com.didi.hummer.adapter.navigator.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didi.hummer.HummerActivity;
import com.didi.hummer.adapter.navigator.NavPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created, so the navigator can find a
 * page's screen by the page id, go back several pages or back to the first one.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> stack = new ArrayList<>();
    private Application application;
    private int started;

    public static ActivityStackManager f() {
        return INSTANCE;
    }

    /** Registers once with the application; later calls do nothing. */
    public synchronized void init(Application app) {
        if (application == null && app != null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The top activity. */
    public synchronized Activity h() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Whether any activity of the app is started. */
    public synchronized boolean i() {
        return started > 0;
    }

    /** The newest activity that shows the page with the given id. */
    public synchronized Activity e(String pageId) {
        for (int index = stack.size() - 1; pageId != null && index >= 0; index--) {
            Activity activity = stack.get(index);
            Object page = activity.getIntent() == null ? null : activity.getIntent().getSerializableExtra(HummerActivity.PAGE_MODEL);
            if (page instanceof NavPage && pageId.equals(((NavPage) page).id)) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes the top count activities. */
    public synchronized void j(int count, boolean animated) {
        for (int i = 0; i < count && i < stack.size(); i++) {
            finish(stack.get(stack.size() - 1 - i), animated);
        }
    }

    /** Finishes every activity above the one that shows the page with the given id. */
    public synchronized void k(String pageId, boolean animated) {
        int index = stack.indexOf(e(pageId));
        if (index >= 0) {
            j(stack.size() - 1 - index, animated);
        }
    }

    /** Finishes every activity but the first. */
    public synchronized void l(boolean animated) {
        j(stack.size() - 1, animated);
    }

    /** Finishes every activity. */
    public synchronized void c() {
        j(stack.size(), true);
    }

    private static void finish(Activity activity, boolean animated) {
        activity.finish();
        if (!animated) {
            activity.overridePendingTransition(0, 0);
        }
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
        Object page = activity.getIntent() == null ? null : activity.getIntent().getSerializableExtra(HummerActivity.PAGE_MODEL);
        if (activity.isFinishing() && page instanceof NavPage) {
            DefaultNavigatorAdapter.forgetCallback(((NavPage) page).id);
        }
    }
}
