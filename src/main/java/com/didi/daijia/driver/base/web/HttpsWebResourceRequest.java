/*
 * Wraps a WebResourceRequest and forwards every getter to it unchanged, except getUrl. getUrl
 * returns the wrapped URL after UrlUtils.toHttpsUri, so code that receives this wrapper sees the
 * converted address.
 */
package com.didi.daijia.driver.base.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;
import com.didi.alvilix.driver.base.web.UrlUtils;

public class HttpsWebResourceRequest implements WebResourceRequest {
    public WebResourceRequest request;

    public HttpsWebResourceRequest(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        // Converts on each call, so the wrapped request's own URL is never changed.
        return UrlUtils.toHttpsUri(request.getUrl());
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return request.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
