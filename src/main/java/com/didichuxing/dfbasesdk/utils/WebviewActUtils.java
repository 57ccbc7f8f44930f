package com.didichuxing.dfbasesdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the face SDKs' help, FAQ and agreement pages in the device's browser, from any context.
 * The scene names the page's purpose and travels with the intent. The other names are those the
 * callers use.
 */
public class WebviewActUtils {

    public static final String EXTRA_SCENE = "scene";

    /** Whether a page was opened; an empty URL or no browser opens none. */
    public static boolean open(Context context, String url, String scene) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (scene != null) {
            intent.putExtra(EXTRA_SCENE, scene);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.printException(e);
            return false;
        }
    }

    public static boolean openWebview(Context context, String url, String scene) {
        return open(context, url, scene);
    }

    public static boolean openUrl(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean openWebView(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean startWebView(Context context, String url) {
        return open(context, url, null);
    }
}
