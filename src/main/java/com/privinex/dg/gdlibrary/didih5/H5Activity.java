package com.privinex.dg.gdlibrary.didih5;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privinex.dg.gdlibrary.utils.SpKey;
import com.privinex.dg.gdlibrary.utils.SpUtils;

/**
 * 自助报警的 H5 页：带上校验通过时保存的手机号、城市和渠道，以及打开它的一方（intent 的 TAG）
 */
public class H5Activity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getPageUrl());
    }

    String getPageUrl() {
        String tag = getIntent().getStringExtra("TAG");
        Uri.Builder builder = Uri.parse(SpKey.getH5Host()).buildUpon()
                .appendQueryParameter("phone", SpUtils.getPhone(this))
                .appendQueryParameter("city", SpUtils.getCity(this))
                .appendQueryParameter("channel", SpUtils.getChannelH5(this));
        if (tag != null) {
            builder.appendQueryParameter("tag", tag);
        }
        return builder.build().toString();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
