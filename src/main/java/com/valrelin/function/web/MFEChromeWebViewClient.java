/*
 * Wraps an optional WebChromeClient so that JavaScript prompt callbacks go to it when it is set,
 * and to the platform default otherwise. The wrapped client and the reporting id can be given
 * through any of the three constructors or changed later with the setters. A private helper sends
 * a RavenSdk event keyed by the reporting id, with an attribute map holding the class name and the
 * url.
 */
package com.valrelin.function.web;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class MFEChromeWebViewClient extends WebChromeClient {

    public String ravenId;
    public WebChromeClient webChromeClient;

    public MFEChromeWebViewClient(String ravenId) {
        this.ravenId = ravenId;
    }

    public MFEChromeWebViewClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public MFEChromeWebViewClient(WebChromeClient webChromeClient, String ravenId) {
        this.webChromeClient = webChromeClient;
        this.ravenId = ravenId;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // With no delegate the platform default decides whether the prompt counts as handled;
        // otherwise the delegate's boolean is returned unchanged.
        if (webChromeClient == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    public String getRavenId() {
        return ravenId;
    }

    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    /**
     * Builds a new map on each call, and "pn" holds the runtime class name, so a subclass reports
     * its own name.
     */
    private Map<String, Object> getAttrs() {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("pn", this.getClass().getName());
        return attrs;
    }

    private void trackEvent(String eventId, String url, Map<String, Object> params) {
        try {
            // Sends nothing when ravenId is null or empty. Because putAll runs after "url" is set,
            // a caller's params can replace "pn" or "url". Any exception is printed and swallowed.
            if (!TextUtils.isEmpty(ravenId)) {
                Map<String, Object> attrs = getAttrs();
                attrs.put("url", url);
                if (params != null && params.size() > 0) {
                    attrs.putAll(params);
                }
                RavenSdk.getInstance().trackEvent(this.ravenId, eventId, attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
