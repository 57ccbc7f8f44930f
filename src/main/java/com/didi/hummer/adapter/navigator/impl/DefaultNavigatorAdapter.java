package com.didi.hummer.adapter.navigator.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.adapter.navigator.NavCallback;
import com.didi.hummer.adapter.navigator.NavPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by their url: http(s) pages as web pages unless they are scripts (".js"), Hummer
 * pages ("hummer://", or a url with no scheme) in a Hummer screen, any other scheme as a native
 * page. Pages close through the ActivityStackManager; a page that closes with params hands them
 * to the callback given when it was opened.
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
    public void d(Context context, NavPage page, NavCallback callback) {
        if (context == null || page == null || TextUtils.isEmpty(page.url)) {
            return;
        }
        Uri uri = Uri.parse(page.url);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        Intent intent;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent = path != null && path.endsWith(".js") ? intentCreator.c(context, page) : intentCreator.b(context, page);
        } else if (scheme == null || "hummer".equalsIgnoreCase(scheme)) {
            intent = intentCreator.c(context, page);
        } else {
            intent = intentCreator.a(context, page);
        }
        start(context, intent, page, callback);
    }

    private void start(Context context, Intent intent, NavPage page, NavCallback callback) {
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
    public void a(Context context, NavPage page) {
        deliverResult(page);
        Activity activity = page == null ? null : ActivityStackManager.f().e(page.id);
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            activity.finish();
            if (page != null && !page.animated) {
                activity.overridePendingTransition(0, 0);
            }
        } else {
            ActivityStackManager.f().j(1, page == null || page.animated);
        }
    }

    @Override
    public void b(Context context, NavPage page) {
        deliverResult(page);
        if (page != null) {
            ActivityStackManager.f().k(page.id, page.animated);
        }
    }

    @Override
    public void c(Context context, NavPage page) {
        deliverResult(page);
        ActivityStackManager.f().l(page == null || page.animated);
    }

    @Override
    public void e(Context context, int count, NavPage page) {
        deliverResult(page);
        ActivityStackManager.f().j(Math.max(count, 1), page == null || page.animated);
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
