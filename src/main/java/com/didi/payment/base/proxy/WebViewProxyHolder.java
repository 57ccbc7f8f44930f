/*
 * Holds one static IWebViewProxy through which code opens a web page described by a WebViewModel;
 * getWebViewProxy returns null until setWebViewProxy installs one.
 */
package com.didi.payment.base.proxy;

import com.didi.payment.base.web.WebViewModel;

public class WebViewProxyHolder {
    public static IWebViewProxy webViewProxy;

    public static IWebViewProxy getWebViewProxy() {
        return webViewProxy;
    }

    public static void setWebViewProxy(IWebViewProxy webViewProxy) {
        WebViewProxyHolder.webViewProxy = webViewProxy;
    }

    public interface IWebViewProxy {
        void callWebActivity(WebViewModel model);
    }
}
