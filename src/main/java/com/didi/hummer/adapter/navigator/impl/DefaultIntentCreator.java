package com.didi.hummer.adapter.navigator.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.HummerActivity;
import com.didi.hummer.adapter.navigator.NavPage;

/**
 * Intents that open native pages through the app's own intent filters, web pages in the system
 * browser and Hummer pages in HummerActivity, which reads the page from the intent (d).
 */
public class DefaultIntentCreator implements IntentCreator {

    @Override
    public Intent a(Context context, NavPage page) {
        if (context == null || page == null || TextUtils.isEmpty(page.url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.url));
        intent.setPackage(context.getPackageName());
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
        Intent intent = new Intent(context, HummerActivity.class);
        d(intent, page);
        return intent;
    }

    /** Puts the page into the intent, where the opened screen reads it. */
    public void d(Intent intent, NavPage page) {
        if (intent != null) {
            intent.putExtra(HummerActivity.PAGE_MODEL, page);
        }
    }
}
