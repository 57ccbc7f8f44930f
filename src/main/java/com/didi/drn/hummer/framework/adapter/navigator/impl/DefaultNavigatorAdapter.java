package com.didi.drn.hummer.framework.adapter.navigator.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.drn.hummer.framework.adapter.navigator.INavigatorAdapter;
import com.didi.drn.hummer.framework.adapter.navigator.NavCallback;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens pages by their url's scheme: web pages (http, https) through {@link IntentCreator#c},
 * DRN and Hummer pages through {@link IntentCreator#a}, any other page through
 * {@link IntentCreator#b}. Pages close through the {@link ActivityStackManager}; a page that
 * closes with params hands them to the callback given when it was opened.
 */
public class DefaultNavigatorAdapter implements INavigatorAdapter {

    /** Callbacks of the open pages, by page id. */
    private static final Map<String, NavCallback> CALLBACKS = new HashMap<>();

    public final IntentCreator intentCreator;

    public DefaultNavigatorAdapter() {
        this(new DefaultIntentCreator());
    }

    public DefaultNavigatorAdapter(IntentCreator intentCreator) {
        this.intentCreator = intentCreator != null ? intentCreator : new DefaultIntentCreator();
    }

    @Override
    public void c(Context context, NavPage page, NavCallback callback) {
        if (context == null || page == null || TextUtils.isEmpty(page.url)) {
            return;
        }
        g(context, page, callback);
    }

    /** Picks the opener by the url's scheme. */
    public void g(Context context, NavPage page, NavCallback callback) {
        String scheme = page.f();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            l(context, page, callback);
        } else if ("drn".equalsIgnoreCase(scheme) || "hummer".equalsIgnoreCase(scheme) || page.j()) {
            j(context, page, callback);
        } else {
            i(context, page, callback);
        }
    }

    /** Opens a native page. */
    public void i(Context context, NavPage page, NavCallback callback) {
        start(context, intentCreator.b(context, page), page, callback);
    }

    /** Opens a DRN page. */
    public void j(Context context, NavPage page, NavCallback callback) {
        start(context, intentCreator.a(context, page), page, callback);
    }

    /** Opens a web page. */
    public void l(Context context, NavPage page, NavCallback callback) {
        start(context, intentCreator.c(context, page), page, callback);
    }

    public final void start(Context context, Intent intent, NavPage page, NavCallback callback) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (callback != null && !TextUtils.isEmpty(page.id)) {
            synchronized (CALLBACKS) {
                CALLBACKS.put(page.id, callback);
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null && !TextUtils.isEmpty(page.id)) {
                synchronized (CALLBACKS) {
                    CALLBACKS.remove(page.id);
                }
            }
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!page.animated) {
                activity.overridePendingTransition(0, 0);
            }
            if (page.closeSelf) {
                activity.finish();
            }
        }
    }

    @Override
    public void popPage(Context context, NavPage page) {
        deliverResult(page);
        if (context instanceof Activity) {
            ((Activity) context).finish();
            if (page != null && !page.animated) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            ActivityStackManager.getInstance().popBack(1);
        }
    }

    @Override
    public void popToPage(Context context, NavPage page) {
        deliverResult(page);
        ActivityStackManager manager = ActivityStackManager.getInstance();
        List<Activity> activities = manager.getActivities();
        String id = page == null ? null : page.id;
        for (int index = activities.size() - 1; id != null && index >= 0; index--) {
            Activity activity = activities.get(index);
            if (activity.getIntent() != null
                    && id.equals(activity.getIntent().getStringExtra(DefaultIntentCreator.EXTRA_PAGE_ID))) {
                manager.popTo(activity);
                return;
            }
        }
    }

    @Override
    public void popToRootPage(Context context, NavPage page) {
        deliverResult(page);
        ActivityStackManager.getInstance().popToRoot();
    }

    @Override
    public void popBack(Context context, int delta, NavPage page) {
        deliverResult(page);
        ActivityStackManager.getInstance().popBack(Math.max(delta, 1));
    }

    /** Drops the callback of a page that finished without going through the pop methods. */
    static void forgetCallback(String pageId) {
        synchronized (CALLBACKS) {
            CALLBACKS.remove(pageId);
        }
    }

    /** Hands the closing page's params to the callback registered under its id. */
    public final void deliverResult(NavPage page) {
        if (page == null || TextUtils.isEmpty(page.id)) {
            return;
        }
        NavCallback callback;
        synchronized (CALLBACKS) {
            callback = CALLBACKS.remove(page.id);
        }
        if (callback != null) {
            callback.a(page.params);
        }
    }
}
