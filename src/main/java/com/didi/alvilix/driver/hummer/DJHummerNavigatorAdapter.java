/*
 * Routes Hummer page navigation. For a page the DRN utility accepts, it copies the Hummer NavPage
 * and NavCallback into the DRN framework's own types and hands them to the default HummerDrn
 * navigator. Every other page goes to the parent. The two converters are public and final, so
 * other code can call them but subclasses cannot override them.
 */
package com.didi.alvilix.driver.hummer;

import android.content.Context;

import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.utils.DRNUtils;
import com.didi.hummer.adapter.navigator.NavCallback;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.adapter.navigator.impl.IntentCreator;

import java.util.Map;

/**
 * Intercepts DRN urls and opens them through HummerDrn; other pages use the default navigation.
 */
public class DJHummerNavigatorAdapter extends DefaultNavigatorAdapter {

    public DJHummerNavigatorAdapter() {
        super();
    }

    /**
     * HummerHelper.init uses this constructor, passing a DJHummerIntentCreator to the parent.
     */
    public DJHummerNavigatorAdapter(IntentCreator intentCreator) {
        super(intentCreator);
    }

    @Override
    public void d(Context context, com.didi.hummer.adapter.navigator.NavPage page, NavCallback callback) {
        if (DRNUtils.a(page.url)) {
            // 跳转到 DRN
            HummerDrn.getDefaultConfig().getNavigatorAdapter().openPage(context, toDrnNavPage(page), toDrnNavCallback(callback));
        } else {
            super.d(context, page, callback);
        }
    }

    /**
     * A null callback maps to null rather than to a wrapper. Otherwise the wrapper forwards the
     * params map from the DRN side, unchanged, to the original callback.
     */
    public final com.didi.drn.hummer.framework.adapter.navigator.NavCallback toDrnNavCallback(final NavCallback callback) {
        if (callback == null) {
            return null;
        } else {
            return new com.didi.drn.hummer.framework.adapter.navigator.NavCallback() {
                @Override
                public void a(Map<String, Object> params) {
                    if (callback != null) {
                        callback.a(params);
                    }
                }
            };
        }
    }

    public final com.didi.drn.hummer.framework.adapter.navigator.NavPage toDrnNavPage(com.didi.hummer.adapter.navigator.NavPage page) {
        // Copies six fields one by one; any other NavPage field is not carried over. params is
        // assigned by reference, so both pages hold the same map object.
        com.didi.drn.hummer.framework.adapter.navigator.NavPage drnPage = new com.didi.drn.hummer.framework.adapter.navigator.NavPage();
        drnPage.id = page.id;
        drnPage.url = page.url;
        drnPage.sourcePath = page.sourcePath;
        drnPage.animated = page.animated;
        drnPage.closeSelf = page.closeSelf;
        drnPage.params = page.params;
        return drnPage;
    }
}
