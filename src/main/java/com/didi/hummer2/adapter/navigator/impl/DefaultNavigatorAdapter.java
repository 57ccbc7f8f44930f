package com.didi.hummer2.adapter.navigator.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer2.adapter.navigator.INavigatorAdapter;
import com.didi.hummer2.adapter.navigator.NavCallback;
import com.didi.hummer2.adapter.navigator.NavPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens Hummer2 pages by their url: http(s) pages as web pages unless they are scripts (".js"),
 * Hummer pages ("hummer://", or a url with no scheme) in the engine's page screen, any other
 * scheme as a native page. A page opened with a callback hands it the extras of the result its
 * screen sets (m). Pages close through the app's activity stack.
 */
public class DefaultNavigatorAdapter implements INavigatorAdapter {

    public final IntentCreator intentCreator;

    public DefaultNavigatorAdapter(IntentCreator intentCreator) {
        this.intentCreator = intentCreator != null ? intentCreator : new DefaultIntentCreator();
    }

    @Override
    public void b(Context context, NavPage page, NavCallback callback) {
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
        k(context, intent, page, callback);
    }

    /** Starts the page's screen; a callback gets the screen's result. */
    public void k(Context context, Intent intent, NavPage page, NavCallback callback) {
        if (intent == null) {
            return;
        }
        if (callback == null || page.closeSelf) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ActivityLauncher.e(context).g(intent, (resultCode, data) -> {
                Map<String, Object> result = m(data);
                if (result != null) {
                    callback.a(result);
                }
            });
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

    /** The extras of a closed screen's result intent, by name; null when it set none. */
    public Map<String, Object> m(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (String key : extras.keySet()) {
            result.put(key, extras.get(key));
        }
        return result;
    }

    @Override
    public void a(Context context, NavPage page) {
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
    public void c(Context context, NavPage page) {
        if (page != null) {
            ActivityStackManager.f().k(page.id, page.animated);
        }
    }

    @Override
    public void d(Context context, int count, NavPage page) {
        ActivityStackManager.f().j(Math.max(count, 1), page == null || page.animated);
    }

    @Override
    public void e(Context context, NavPage page) {
        ActivityStackManager.f().l(page == null || page.animated);
    }
}
