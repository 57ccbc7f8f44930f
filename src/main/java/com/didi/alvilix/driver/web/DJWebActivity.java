package com.didi.alvilix.driver.web;

import com.didi.daijia.driver.base.web.WebViewActivity;

/**
 * The app's web page (url in the "ARG_URL" extra, WebViewActivity does the work). A page about an
 * order closes when its page tells the bridge that the order was cancelled.
 */
public class DJWebActivity extends WebViewActivity {

    public void onOrderCanceled() {
        finish();
    }
}
