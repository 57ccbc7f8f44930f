package com.didi.onehybrid.container;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of a hybrid page. Another client (a page tracker, say) can be chained to it
 * with setDelegateWebViewClient: each page event reaches that client as well, and it may take
 * over a url or answer a request first.
 */
public class FusionWebViewClient extends WebViewClient {

    private final HybridableContainer container;
    private WebViewClient chainedClient;

    public FusionWebViewClient(HybridableContainer container) {
        this.container = container;
    }

    public HybridableContainer getContainer() {
        return container;
    }

    /** Chains the client that hears every page event too. */
    public void setDelegateWebViewClient(WebViewClient client) {
        this.chainedClient = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof FusionWebView && ((FusionWebView) view).handleBridgeUrl(url)) {
            return true;
        }
        if (chainedClient != null && chainedClient.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (view instanceof FusionWebView && ((FusionWebView) view).handleBridgeUrl(url)) {
            return true;
        }
        if (chainedClient != null && chainedClient.shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (chainedClient != null) {
            chainedClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (chainedClient != null) {
            chainedClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (chainedClient != null) {
            chainedClient.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (chainedClient != null) {
            chainedClient.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (chainedClient != null) {
            WebResourceResponse response = chainedClient.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (chainedClient != null) {
            WebResourceResponse response = chainedClient.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
