/*
 * A WebView with JavaScript, content access and caching turned off when it is built. Callers get
 * null from getSettings, and addJavascriptInterface does nothing, so settings change only inside
 * this class, through super. enterOneTimeCode turns JavaScript on just long enough to fill a
 * one-time-code input.
 */
package com.brirara.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class ThreeDsSdkWebView extends WebView {
    public ThreeDsSdkWebView(Context context) {
        this(context, null);
    }

    public ThreeDsSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.getSettings().setJavaScriptEnabled(false);
        super.getSettings().setAllowContentAccess(false);
        super.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public WebSettings getSettings() {
        return null;
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
    }

    public void enterOneTimeCode(String otc) {
        // keep the code inside the JavaScript string literal
        String escapedOtc = otc == null ? null : otc.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        try {
            super.getSettings().setJavaScriptEnabled(true);
            evaluateJavascript(String.format("if (!!document.getElementsByTagName('input').item(0) && document.getElementsByTagName('input').item(0).getAttribute('autocomplete') === 'one-time-code') {\n" +
                    "    document.getElementsByTagName('input').item(0).value = '%s';\n" +
                    "}", escapedOtc), null);
        } finally {
            // The finally block disables JavaScript again even if evaluateJavascript throws.
            super.getSettings().setJavaScriptEnabled(false);
        }

    }
}
