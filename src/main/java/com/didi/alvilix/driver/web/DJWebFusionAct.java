package com.didi.alvilix.driver.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.CallbackFunction;

/**
 * The app's hybrid (fusion bridge) web page, opened with its address in the "URL" extra. A page
 * may take the back key over by binding a callback; otherwise back walks the page history and
 * then closes the page.
 */
public class DJWebFusionAct extends FusionWebActivity {

    public static final String EXTRA_URL = "URL";

    private CallbackFunction backClickCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            getWebView().loadUrl(url);
        }
    }

    public void bindBackClickCallback(CallbackFunction callback) {
        backClickCallback = callback;
    }

    @Override
    public void onBackPressed() {
        if (backClickCallback != null) {
            backClickCallback.call();
        } else {
            goBackOrFinish();
        }
    }

    public void goBackOrFinish() {
        FusionWebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
