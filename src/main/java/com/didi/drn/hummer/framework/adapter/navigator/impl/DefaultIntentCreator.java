package com.didi.drn.hummer.framework.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drn.hummer.framework.adapter.navigator.NavPage;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Intents that open pages through the app's own intent filters (DRN and native pages) or the
 * system browser (web pages). The page's params travel as the extra {@link #EXTRA_PARAMS}.
 */
public class DefaultIntentCreator implements IntentCreator {

    public static final String EXTRA_PAGE_ID = "PAGE_ID";
    public static final String EXTRA_PARAMS = "PAGE_PARAMS";

    @Override
    public Intent a(Context context, NavPage page) {
        Intent intent = viewIntent(page);
        if (intent != null && context != null) {
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    @Override
    public Intent b(Context context, NavPage page) {
        return a(context, page);
    }

    @Override
    public Intent c(Context context, NavPage page) {
        return viewIntent(page);
    }

    private Intent viewIntent(NavPage page) {
        if (page == null || TextUtils.isEmpty(page.url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.url));
        intent.putExtra(EXTRA_PAGE_ID, page.id);
        if (page.params != null) {
            intent.putExtra(EXTRA_PARAMS, (Serializable) new HashMap<>(page.params));
        }
        return intent;
    }
}
