package com.didichuxing.dfbasesdk.http;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Names under which the face SDK tracks its access-security calls: the path of the called URL,
 * and its last segment, the API's own name.
 */
public class AccessSecurityHttpHelper {

    /** The URL's path ("/a/b/guide" of "https://host/a/b/guide?x=1"); "" for an empty URL. */
    public static String getPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    /** The same as {@link #getPath(String)}. */
    public static String getRequestPath(String url) {
        return getPath(url);
    }

    /** The last segment of the URL's path ("guide" of "https://host/a/b/guide"). */
    public static String getAccessSecurityKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    /**
     * Whether the URL calls an API's access-security form, the encrypted one whose name ends in
     * "_encrypt" ("risk_god_upload_sdk_encrypt"), rather than its plain form.
     */
    public static boolean isAccessSecurityUrl(String url) {
        return getAccessSecurityKey(url).endsWith("_encrypt");
    }
}
