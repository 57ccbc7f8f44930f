/*
 * Decides where a navigation request for a NavPage goes. c sends URLs accepted by DRNUtils.d to
 * the Hummer navigator, first translating the page and callback into Hummer's own types with
 * toHummerPage and toHummerCallback, and leaves every other URL to the parent class. g picks a
 * handler from the page type, and dev URLs found by isDevUrl always take the j path.
 */
package com.didi.alvilix.driver.drn;

import android.content.Context;
import android.text.TextUtils;

import com.didi.drn.hummer.framework.adapter.navigator.NavCallback;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;
import com.didi.drn.hummer.framework.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.drn.hummer.framework.adapter.navigator.impl.IntentCreator;
import com.didi.drn.hummer.framework.utils.DRNUtils;
import com.didi.hummer.HummerSDK;

import java.util.Map;

public class DJDRNNavigatorAdapter extends DefaultNavigatorAdapter {
    public static final String DRN_TYPE = "drn";

    public DJDRNNavigatorAdapter(IntentCreator creator) {
        super(creator);
    }

    @Override
    public void c(Context context,  NavPage navPage, NavCallback navCallback) {
        if (DRNUtils.d(navPage.url)) {
            HummerSDK.f("_HUMMER_SDK_NAMESPACE_DEFAULT_").m().d(context, toHummerPage(navPage), toHummerCallback(navCallback));
        } else {
            super.c(context, navPage, navCallback);
        }
    }

    @Override
    public void g(Context context, NavPage navPage, NavCallback callback) {
        if (context == null || navPage == null || TextUtils.isEmpty(navPage.url)) {
            return;
        }

        String type = navPage.f();
        if (TextUtils.isEmpty(type)) {
            // With no type, the request is dropped unless it is a dev URL or navPage.j() is true.
            if (isDevUrl(navPage.url) || navPage.j()) {
                j(context, navPage, callback);
            }
            return;
        }

        // The type is lower-cased first, so HTTPS matches https; drn and hummer always go to j,
        // while http(s) and any other type go to j only for dev URLs or when navPage.j() holds,
        // and otherwise to l or i respectively.
        switch (type.toLowerCase()) {
            case DRN_TYPE:
            case "hummer":
                j(context, navPage, callback);
                break;
            case "http":
            case "https":
                if (isDevUrl(navPage.url) || navPage.j()) {
                    j(context, navPage, callback);
                } else {
                    l(context, navPage, callback);
                }
                break;
            default:
                if (isDevUrl(navPage.url) || navPage.j()) {
                    j(context, navPage, callback);
                } else {
                    i(context, navPage, callback);
                }
        }
    }

    public final boolean isDevUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") && url.contains("dev?drn=1");
    }

    /**
     * Null in gives null out; the wrapper forwards the result map unchanged to the framework
     * callback.
     */
    public final com.didi.hummer.adapter.navigator.NavCallback toHummerCallback(NavCallback callback) {
        if (callback == null) {
            return null;
        }
        return new com.didi.hummer.adapter.navigator.NavCallback() {
            @Override
            public void a(Map<String, Object> result) {
                if (callback != null) {
                    callback.a(result);
                }
            }
        };
    }

    /**
     * Copies six fields into a new Hummer NavPage; params is assigned by reference, so both pages
     * share one map. navPage must be non-null.
     */
    public final com.didi.hummer.adapter.navigator.NavPage toHummerPage(NavPage navPage) {
        com.didi.hummer.adapter.navigator.NavPage page = new com.didi.hummer.adapter.navigator.NavPage();
        page.id = navPage.id;
        page.url = navPage.url;
        page.sourcePath = navPage.sourcePath;
        page.animated = navPage.animated;
        page.closeSelf = navPage.closeSelf;
        page.params = navPage.params;
        return page;
    }
}
