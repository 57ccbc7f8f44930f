package com.didi.drn.hummer.framework.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/**
 * Tells the kinds of page urls apart and reads typed values from bridge maps.
 * <ul>
 * <li>debug url: a dev server page, "http://host:port/dev?drn=1&drnBundle=b&drnPage=p";</li>
 * <li>pin url: "drn://router/page?drnBundle=b&drnPage=p";</li>
 * <li>zip url: "drn://bundle/page"; with a query it is a zip pin url;</li>
 * <li>Hummer url: "hummer://...".</li>
 * </ul>
 */
public class DRNUtils {

    public static final String DRN_SCHEME = "drn";
    public static final String HUMMER_PREFIX = "hummer://";
    public static final String ROUTER_HOST = "router";
    public static final String DEV_QUERY = "dev?drn=1";

    /** Whether the url opens a DRN page (any of the DRN kinds above). */
    public static boolean a(String url) {
        return isDebugUrl(url) || isPinUrl(url) || isZipUrl(url) || isZipPinUrl(url);
    }

    /** Whether the url opens a Hummer page. */
    public static boolean d(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(HUMMER_PREFIX);
    }

    public static boolean isDebugUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))
                && url.contains(DEV_QUERY);
    }

    public static boolean isPinUrl(String url) {
        Uri uri = drnUri(url);
        return uri != null && ROUTER_HOST.equals(uri.getHost())
                && !TextUtils.isEmpty(uri.getQueryParameter("drnPage"));
    }

    public static boolean isZipUrl(String url) {
        Uri uri = drnUri(url);
        return uri != null && isBundlePage(uri) && TextUtils.isEmpty(uri.getQuery());
    }

    public static boolean isZipPinUrl(String url) {
        Uri uri = drnUri(url);
        return uri != null && isBundlePage(uri) && !TextUtils.isEmpty(uri.getQuery());
    }

    private static boolean isBundlePage(Uri uri) {
        return !TextUtils.isEmpty(uri.getHost()) && !ROUTER_HOST.equals(uri.getHost())
                && !TextUtils.isEmpty(uri.getLastPathSegment());
    }

    private static Uri drnUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return DRN_SCHEME.equalsIgnoreCase(uri.getScheme()) ? uri : null;
    }

    public static String getString(ReadableMap map, String key) {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return null;
        }
        return map.getType(key) == ReadableType.String ? map.getString(key) : String.valueOf(map.toHashMap().get(key));
    }

    public static boolean getBoolean(ReadableMap map, String key) {
        return optBoolean(map, key, false);
    }

    public static boolean optBoolean(ReadableMap map, String key, boolean fallback) {
        if (map == null || !map.hasKey(key) || map.isNull(key) || map.getType(key) != ReadableType.Boolean) {
            return fallback;
        }
        return map.getBoolean(key);
    }
}
