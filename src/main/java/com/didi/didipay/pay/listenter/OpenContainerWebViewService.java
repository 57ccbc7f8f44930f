/*
 * Pluggable service that opens a URL in a web container from an Activity.
 */
package com.didi.didipay.pay.listenter;

import android.app.Activity;

public interface OpenContainerWebViewService {

    void openContainerWebView(final Activity activity, String url);
}
