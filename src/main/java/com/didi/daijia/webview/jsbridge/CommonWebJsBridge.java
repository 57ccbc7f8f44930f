package com.didi.daijia.webview.jsbridge;

import android.content.Context;

/**
 * The object PHWebView adds to each of its pages as "commonWebJsBridge". The tree names no page
 * method on it, so it offers none yet; it keeps the context of the view that made it.
 */
public class CommonWebJsBridge {

    public final Context context;

    public CommonWebJsBridge(Context context) {
        this.context = context;
    }
}
