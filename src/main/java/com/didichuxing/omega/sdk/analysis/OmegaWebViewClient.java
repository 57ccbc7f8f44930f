package com.didichuxing.omega.sdk.analysis;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebViewClient that records the pages it loads with Omega: each finished page as
 * {@link #EVENT_PAGE_LOAD} (url, load time in ms, whether an error came first) and each error of
 * the main frame as {@link #EVENT_PAGE_ERROR} (url, code, description). Web containers extend it
 * or hand it on, and call super in the methods they override.
 */
public class OmegaWebViewClient extends WebViewClient {

    public static final String EVENT_PAGE_LOAD = "omg_web_page_load";
    public static final String EVENT_PAGE_ERROR = "omg_web_page_error";

    private String loadingUrl;
    private long loadStart;
    private boolean loadFailed;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingUrl = url;
        loadStart = SystemClock.elapsedRealtime();
        loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", url);
        attrs.put("duration", url != null && url.equals(loadingUrl) ? SystemClock.elapsedRealtime() - loadStart : -1L);
        attrs.put("error", loadFailed ? 1 : 0);
        Omega.trackEvent(EVENT_PAGE_LOAD, attrs);
        loadingUrl = null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The platform hands main-frame errors of the newer callback on to this one.
        super.onReceivedError(view, errorCode, description, failingUrl);
        trackError(failingUrl, errorCode, description);
    }

    private void trackError(String url, int code, String description) {
        loadFailed = true;
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("url", url);
        attrs.put("code", code);
        attrs.put("description", description);
        Omega.trackEvent(EVENT_PAGE_ERROR, attrs);
    }
}
