/*
 * Hummer component that renders a script string as HTML in a new WebView built on the application
 * context and attached to no view.
 */
package com.didi.pay.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.pay.channel.UPPayMethods;

@Component("UPLoadScript")
public class UPLoadScript {

    public static Context getContext() {
        // Prefers the last context recorded by UPPayMethods and falls back to
        // HummerSDK.appContext.
        Context context = UPPayMethods.getLastContext();
        if (context == null) {
            context = HummerSDK.appContext;
        }
        return context;
    }

    @JsMethod("loadScript")
    public static void loadScript(String script) {
        Context ctx = getContext();
        // Nothing happens when no context is available or the script is empty. The WebView is not
        // stored anywhere, and it loads the data with a null base URL and UTF-8 encoding.
        if (ctx != null && !TextUtils.isEmpty(script)) {
            Context appLicationContext = ctx.getApplicationContext();
            WebView webView = new WebView(appLicationContext);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.loadDataWithBaseURL(null, script, "text/html", "utf-8", null);
        }
    }
}
