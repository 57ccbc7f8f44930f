package com.didi.hummer.utils;

import android.text.TextUtils;

/**
 * Tells where a page's script was loaded from, by its source path, and resolves the path of a
 * resource that ships beside the script.
 */
public class JsSourceUtil {

    private static final int JS_SOURCE_TYPE_UNKNOWN = 0;
    private static final int JS_SOURCE_TYPE_ASSETS = 1;
    private static final int JS_SOURCE_TYPE_FILE = 2;
    private static final int JS_SOURCE_TYPE_NET = 3;

    /**
     * The kind of source: an http(s) address, a file on the device (an absolute path or a
     * file:// address), or else a path inside the app's assets.
     */
    public static int a(String jsSourcePath) {
        if (TextUtils.isEmpty(jsSourcePath)) {
            return JS_SOURCE_TYPE_UNKNOWN;
        }
        if (jsSourcePath.startsWith("http://") || jsSourcePath.startsWith("https://")) {
            return JS_SOURCE_TYPE_NET;
        }
        if (jsSourcePath.startsWith("/") || jsSourcePath.startsWith("file://")) {
            return JS_SOURCE_TYPE_FILE;
        }
        return JS_SOURCE_TYPE_ASSETS;
    }

    /**
     * The path of resourcePath in the folder that the script was loaded from; an empty
     * resourcePath gives that folder.
     */
    public static String c(String resourcePath, String jsSourcePath) {
        if (TextUtils.isEmpty(jsSourcePath)) {
            return resourcePath;
        }
        String source = jsSourcePath.startsWith("file://") ? jsSourcePath.substring("file://".length()) : jsSourcePath;
        int slash = source.lastIndexOf('/');
        String folder = slash >= 0 ? source.substring(0, slash) : "";
        if (TextUtils.isEmpty(resourcePath)) {
            return folder;
        }
        return folder.isEmpty() ? resourcePath : folder + "/" + resourcePath;
    }
}
