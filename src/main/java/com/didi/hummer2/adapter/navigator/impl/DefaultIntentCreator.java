package com.didi.hummer2.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer2.adapter.navigator.NavPage;

/**
 * Intents that open native pages through the app's own intent filters, web pages in the system
 * browser and Hummer2 pages in the engine's page screen, which reads the page from the intent (d).
 */
public class DefaultIntentCreator implements IntentCreator {

    /** The engine's page screen, named as the compat creator names its screen. */
    public static final String HUMMER_ACTIVITY = "com.didi.hummer2.HummerActivity";
    public static final String PAGE_ID = "PAGE_ID";
    public static final String PAGE_MODEL = "PAGE_MODEL";

    @Override
    public Intent a(Context context, NavPage page) {
        if (context == null || page == null || TextUtils.isEmpty(page.url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.url));
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        d(intent, page);
        return intent;
    }

    @Override
    public Intent b(Context context, NavPage page) {
        if (page == null || TextUtils.isEmpty(page.url)) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(page.url));
    }

    @Override
    public Intent c(Context context, NavPage page) {
        if (context == null || page == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, HUMMER_ACTIVITY);
        d(intent, page);
        return intent;
    }

    /** Puts the page (and its id) into the intent, where the opened screen reads it. */
    public void d(Intent intent, NavPage page) {
        if (intent != null && page != null) {
            intent.putExtra(PAGE_ID, page.id);
            intent.putExtra(PAGE_MODEL, page);
        }
    }
}
