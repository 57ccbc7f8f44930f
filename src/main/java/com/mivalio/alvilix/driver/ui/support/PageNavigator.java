package com.mivalio.alvilix.driver.ui.support;

import android.app.Activity;
import android.content.Intent;

import com.mivalio.alvilix.driver.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's open pages, oldest first, as its BaseActivity reports them; which is in
 * front, and whether the home page (IndexActivity) is.
 */
public class PageNavigator {

    /** The home page, by name as the app's lifecycle manager names its own. */
    static final String INDEX_PAGE = "com.mivalio.alvilix.driver.ui.home.IndexActivity";

    private static final PageNavigator INSTANCE = new PageNavigator();

    private final List<Activity> pages = new ArrayList<>();
    private Activity started;
    private Activity resumed;

    private PageNavigator() {
    }

    public static PageNavigator getInstance() {
        return INSTANCE;
    }

    public void onCreated(Activity activity) {
        pages.add(activity);
    }

    public void onStarted(Activity activity) {
        started = activity;
    }

    public void onResumed(Activity activity) {
        resumed = activity;
    }

    public void onPaused(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    public void onStopped(Activity activity) {
        if (started == activity) {
            started = null;
        }
    }

    public void onDestroyed(Activity activity) {
        pages.remove(activity);
        onPaused(activity);
        onStopped(activity);
    }

    /** How many of the older version's pages are open. */
    public int getActivityCount() {
        return pages.size();
    }

    /** Whether the home page is visible. */
    public boolean isIndexShowing() {
        return isIndex(started);
    }

    /** Whether the home page is in front and takes input. */
    public boolean getForegroundIndex() {
        return isIndex(resumed);
    }

    /**
     * Opens the page of the intent as the start of a new flow: every other open page closes, so
     * Back does not lead to the pages that came before (the login, once home opens).
     */
    public void navigate(Intent intent) {
        Activity from = pages.isEmpty() ? null : pages.get(pages.size() - 1);
        if (from == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
            return;
        }
        from.startActivity(intent);
        String target = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        for (Activity page : new ArrayList<>(pages)) {
            if (!page.getClass().getName().equals(target)) {
                page.finish();
            }
        }
    }

    private static boolean isIndex(Activity activity) {
        return activity != null && INDEX_PAGE.equals(activity.getClass().getName());
    }
}
