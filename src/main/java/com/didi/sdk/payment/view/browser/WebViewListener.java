package com.didi.sdk.payment.view.browser;

import android.app.Activity;
import android.content.Context;

/**
 * The host's web pages, as BrowserUtil asks for them: each call hands the page to open (url,
 * title, posted data, return addresses, request code, the activity or fragment that waits for its
 * result) in a WebViewModelProxy. The host sets it through WebViewListenerHolder.
 */
public interface WebViewListener {

    void callWebView(WebViewModelProxy proxy);

    void callFusionWebView(WebViewModelProxy proxy);

    void callPostWebView(Activity activity, WebViewModelProxy proxy);

    void callPaypalWebView(WebViewModelProxy proxy);

    void callSignWebActivity(WebViewModelProxy proxy);

    void callSingIntroWebActivity(WebViewModelProxy proxy);

    void callZftWebActivity(WebViewModelProxy proxy);

    void callAliagentAgreement(Context context, WebViewModelProxy proxy);

    void callWxagentAgreement(Context context, WebViewModelProxy proxy);
}
