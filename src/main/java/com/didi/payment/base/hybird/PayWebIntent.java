/*
 * Opens a web page from a WebViewModel by trying three routes in order: a registered IWebIntent,
 * then the WebViewProxy, then PayFusionWebActivity. The IWebIntent is held in one static field set
 * through setWebIntent, so a single registration applies to every caller in the process.
 */
package com.didi.payment.base.hybird;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.payment.base.proxy.WebViewProxyHolder;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.web.WebViewModel;

public class PayWebIntent {

    /**
     * Null by default, which sends every call down one of the other two routes.
     */
    public static IWebIntent webIntent;
    public static void setWebIntent(IWebIntent webIntent) {
        PayWebIntent.webIntent = webIntent;
    }

    public static void startWebActivity(@NonNull Context context, @NonNull WebViewModel model) {
        if (webIntent != null) {
            // 优先尝试从 webIntent 获取 intent
            context.startActivity(webIntent.createIntent(new WebModel(model.title, model.uri)));
        } else if (WebViewProxyHolder.getWebViewProxy() != null) {
            // 其次交给 WebViewProxy 打开页面
            WebViewProxyHolder.getWebViewProxy().callWebActivity(model);
        } else {
            Intent i = new Intent(context, PayFusionWebActivity.class);
            // Only title and uri are carried over, as in the IWebIntent route; only the proxy
            // route receives the whole model. The receiving activity must read the extra under the
            // key "WEB_MODEL".
            i.putExtra("WEB_MODEL", new WebModel(model.title, model.uri));
            context.startActivity(i);
        }
    }
}
