package com.didi.sdk.pay.base;

import com.didi.payment.base.proxy.WebViewProxyHolder;
import com.didi.payment.base.web.WebViewModel;
import com.didi.sdk.payment.view.browser.WebViewListener;
import com.didi.sdk.payment.view.browser.WebViewModelProxy;

/**
 * Hands what the host gives the old pay SDK on to the payment base: the host's web pages open the
 * base's plain pages too (PayWebIntent), or, with no listener, the base opens its own.
 */
@Deprecated
public class PayBaseInjecter {

    public static void injectWebViewProxy(final WebViewListener listener) {
        if (listener == null) {
            WebViewProxyHolder.setWebViewProxy(null);
            return;
        }
        WebViewProxyHolder.setWebViewProxy(new WebViewProxyHolder.IWebViewProxy() {
            @Override
            public void callWebActivity(WebViewModel model) {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setTitle(model.title);
                proxy.setUrl(model.uri);
                listener.callWebView(proxy);
            }
        });
    }
}
