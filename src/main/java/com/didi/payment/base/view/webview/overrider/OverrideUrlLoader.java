package com.didi.payment.base.view.webview.overrider;

import android.webkit.WebView;

/** Asked first whenever a payment web page goes to a url; true takes the url over. */
public interface OverrideUrlLoader {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
