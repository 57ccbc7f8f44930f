/*
 * Extends the hybrid container's web view client to log page start, page finish and load errors
 * under the didipay logger. It sends non-web URLs and PDF links to an external activity instead of
 * loading them in the view. shouldOverrideUrlLoading checks the externalOpenBlocked switch before
 * isExternalUrl and otherwise defers to the container's default handling. The logger may be null,
 * so each logging call checks it first.
 */
package com.didi.didipay.web.hybird.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DidipayFusionWebViewClient extends FusionWebViewClient {

    public static final String LOGGER_NAME = "didipay";

    public Context context;
    public Logger logger;
    /**
     * When true, every URL, non-web schemes and PDFs included, goes to the parent class's handling
     * instead of an external activity.
     */
    public boolean externalOpenBlocked = false;
    /** Set on the client that refreshUserAgent installs in place of the first one. */
    public boolean refreshed = false;

    public DidipayFusionWebViewClient(DidipayWebView webView, HybridableContainer container) {
        super(container);
        context = webView.getContext();
        initLogger();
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

    /**
     * Requires API 23 because that is when WebResourceError's getters appeared; the request URL is
     * passed as the first logging argument and the code with its description as the second.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        int statusCode = error.getErrorCode();
        String url = request.getUrl().toString();
        String errMsg = "page load http error:" + statusCode + ", " + error.getDescription().toString();
        if (logger != null) {
            logger.error(url, errMsg);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request,
                                    WebResourceResponse error) {
        super.onReceivedHttpError(webView, request, error);
        // Called for responses with an HTTP error status; the log line joins that status with the
        // server's reason phrase, for example 404 and Not Found.
        int statusCode = error.getStatusCode();
        String url = request.getUrl().toString();
        String errMsg = "page load http error:" + statusCode + ", " + error.getReasonPhrase();
        if (logger != null) {
            logger.error(url, errMsg);
        }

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
        // The block flag is checked first, so a blocked client never calls openByBrowser;
        // returning true tells the WebView the URL is handled and must not be loaded.
        if (!externalOpenBlocked && isExternalUrl(url)) {
            openByBrowser(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public final void initLogger() {
        try {
            // Any Throwable from the logging factory leaves logger null instead of failing
            // construction.
            logger = LoggerFactory.getLogger(LOGGER_NAME);
        } catch (Throwable t) {
            logger = null;
        }
    }

    public final boolean isExternalUrl(String url) {
        boolean isExternalUrl = !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
        boolean isPdfFile = !TextUtils.isEmpty(url) && url.endsWith(".pdf");

        return isExternalUrl || isPdfFile;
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
            // If no installed app handles the URI, the ActivityNotFoundException lands in the
            // catch below and is logged with the URL.
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            LoggerFactory.getLogger("DidipayWebViewClient").error("DidipayWebViewClient openByBrowser error, url=" + url);
        }
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public void setExternalOpenBlocked(boolean block) {
        externalOpenBlocked = block;
    }

    public final void logInfo(String info) {
        if (logger != null && !TextUtils.isEmpty(info)) {
            logger.info(info);
        }
    }
}
