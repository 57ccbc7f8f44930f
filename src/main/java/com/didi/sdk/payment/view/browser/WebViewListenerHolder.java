/*
 * Keeps one process-wide WebViewListener in a static field; setListener replaces any earlier
 * listener and also passes it to PayBaseInjecter.injectWebViewProxy.
 */
package com.didi.sdk.payment.view.browser;

import com.didi.sdk.pay.base.PayBaseInjecter;

/**
 * webView 跳转拦截器
 */
public class WebViewListenerHolder {
    private static WebViewListener listener;

    public static WebViewListener getListener() {
        return listener;
    }

    public static void setListener(WebViewListener listener) {
        WebViewListenerHolder.listener = listener;
        PayBaseInjecter.injectWebViewProxy(listener);
    }

}
