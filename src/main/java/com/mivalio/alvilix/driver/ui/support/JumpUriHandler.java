package com.mivalio.alvilix.driver.ui.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/**
 * Opens the address that a page was started with (a notification's or another app's jump): a
 * page of this app that answers it first, else any that does.
 */
public final class JumpUriHandler {

    private static final String TAG = "JumpUriHandler";

    private JumpUriHandler() {
    }

    public static void handle(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PLog.e(TAG, "No page for " + uri, e);
        }
    }
}
