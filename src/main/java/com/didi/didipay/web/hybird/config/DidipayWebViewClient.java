package com.didi.didipay.web.hybird.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DidipayWebViewClient extends WebViewClient {

    public static final String LOGGER_NAME = "didipay";
    public Logger logger;
    public Context context;


    public DidipayWebViewClient(DidipayWebView webView) {
        context = webView.getContext();
        initLogger();
    }

    /**
     * A failure in the logging factory leaves logger null, and logInfo then drops messages.
     */
    public final void initLogger() {
        try {
            logger = LoggerFactory.getLogger(LOGGER_NAME);
        } catch (Throwable t) {
            logger = null;
        }
    }

    public final boolean shouldOpenExternally(String url) {
        boolean isExternalUrl = !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
        boolean isPdfFile = !TextUtils.isEmpty(url) && url.endsWith(".pdf");
        boolean isFusionUrl = !TextUtils.isEmpty(url) && url.startsWith("fusion://");
        return (isExternalUrl || isPdfFile) && !isFusionUrl;
    }

    public final void openByBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Uri uri;
            if (url.startsWith("openbrowse://")) {
                uri = Uri.parse(url);
                uri = Uri.parse(uri.getQuery().replace("uri=", ""));
            } else {
                uri = Uri.parse(url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            LoggerFactory.getLogger("DidipayWebViewClient").error("DidipayWebViewClient openByBrowser error, url=" + url);
        }
    }

    public final void logInfo(String info) {
        if (logger != null && !TextUtils.isEmpty(info)) {
            logger.info(info);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        logInfo("onPageFinished:" + url);
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        logInfo("onPageStarted:" + url);
        super.onPageStarted(webView, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the WebView from loading a URL that was handed to another app.
        if (shouldOpenExternally(url)) {
            openByBrowser(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }
}
