/*
 * Decorates a WebViewClient: each overridden callback goes to the wrapped client when one is set,
 * else to the platform default. Along the way it reports to RavenSdk under ravenId: a page start
 * becomes an event, and resource, HTTP and SSL errors become errors carrying a code ("et"), a
 * message ("em") and the url. All reports share the single attrs map, which getAttrs clears and
 * refills before each one. pageStartTime is written by onPageStarted and read by onPageFinished,
 * so the two are expected in that order.
 */
package com.valrelin.function.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class MFEWebViewClient extends WebViewClient {

    /**
     * trackEvent and trackTimedEvent skip reporting when this is empty, but trackError reports
     * even then.
     */
    public String ravenId;
    public WebViewClient webViewClient;
    /**
     * Stays 0 until the first onPageStarted, so a finish without a start gives an elapsed time
     * near the current epoch millis, which is outside the accepted window.
     */
    public long pageStartTime = 0;
    /**
     * The same instance is passed to RavenSdk on every report and is cleared by the next getAttrs
     * call.
     */
    public Map<String, Object> attrs = new HashMap<>();

    public MFEWebViewClient() {
    }

    public MFEWebViewClient(String ravenId) {
        this.ravenId = ravenId;
    }

    public MFEWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public MFEWebViewClient(String ravenId, WebViewClient webViewClient) {
        this.ravenId = ravenId;
        this.webViewClient = webViewClient;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Runs before delegation, whether or not a delegate is set, with the integer error
        // constant turned into a string for "et".
        trackError("RavenH5UrlError", failingUrl, String.valueOf(errorCode), description);
        if (webViewClient == null) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            return;
        }
        webViewClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    public String getRavenId() {
        return ravenId;
    }

    public void setRavenId(String ravenId) {
        this.ravenId = ravenId;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * Clearing first removes keys from an earlier report such as "et", "em" or "pd", so only "pn"
     * is left for the caller to add to.
     */
    public final Map<String, Object> getAttrs() {
        attrs.clear();
        attrs.put("pn", this.getClass().getName());
        return attrs;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (webViewClient == null) {
            super.onFormResubmission(view, dontResend, resend);
            return;
        }
        webViewClient.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (webViewClient == null) {
            super.onLoadResource(view, url);
            return;
        }
        webViewClient.onLoadResource(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (webViewClient == null) {
            super.onPageCommitVisible(view, url);
            return;
        }
        webViewClient.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Milliseconds since the most recent onPageStarted.
        long pageTime = System.currentTimeMillis() - pageStartTime;
        // The window is 1 ms to 7,200,000 ms (2 × 60 × 60 × 1000). For example, a start 1500 ms
        // earlier gives 1500, which is inside it.
        if (pageTime > 0 && pageTime <= 2 * 60 * 60 * 1000) {
            // page load duration is measured but not reported
        }
        if (webViewClient == null) {
            super.onPageFinished(view, url);
            return;
        }
        webViewClient.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Set before the event is tracked and before delegating, so the elapsed time read in
        // onPageFinished also covers both of those.
        pageStartTime = System.currentTimeMillis();
        trackEvent("RavenH5WebStart", url);
        if (webViewClient == null) {
            super.onPageStarted(view, url, favicon);
            return;
        }
        webViewClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (webViewClient == null) {
            super.onReceivedClientCertRequest(view, request);
            return;
        }
        webViewClient.onReceivedClientCertRequest(view, request);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload only runs from API 23. "et" carries the WebResourceError code constant.
        // Without a delegate, the platform default passes main-frame errors to the older overload,
        // which reports them there.
        if (webViewClient != null || !request.isForMainFrame()) {
            // With no delegate, a failed image load is reported here once, but a failed main
            // document is reported only by the older overload that super calls. With a delegate,
            // every error is reported here.
            trackError("RavenH5UrlError", request.getUrl().toString(), String.valueOf(error.getErrorCode()), error.getDescription().toString());
        }
        if (webViewClient == null) {
            super.onReceivedError(view, request, error);
            return;
        }
        webViewClient.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (webViewClient == null) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
            return;
        }
        webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Uses the HTTP status and reason phrase. A 404 gives "et" = "404" and the error title "H5
        // Error:404".
        trackError("RavenH5UrlError", request.getUrl().toString(), String.valueOf(errorResponse.getStatusCode()), errorResponse.getReasonPhrase());
        if (webViewClient == null) {
            super.onReceivedHttpError(view, request, errorResponse);
            return;
        }
        webViewClient.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
        if (webViewClient == null) {
            super.onReceivedLoginRequest(view, realm, account, args);
            return;
        }
        webViewClient.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // "et" is the primary SSL error constant. "em" is the SslError class name rather than a
        // description.
        trackError("RavenH5UrlError", error.getUrl(), String.valueOf(error.getPrimaryError()), error.getClass().getSimpleName());
        if (webViewClient == null) {
            super.onReceivedSslError(view, handler, error);
            return;
        }
        webViewClient.onReceivedSslError(view, handler, error);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (webViewClient == null) {
            return super.onRenderProcessGone(view, detail);
        }
        return webViewClient.onRenderProcessGone(view, detail);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (webViewClient == null) {
            super.onScaleChanged(view, oldScale, newScale);
            return;
        }
        webViewClient.onScaleChanged(view, oldScale, newScale);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null result lets WebView load the request itself; a delegate can instead return its
        // own response.
        if (webViewClient == null) {
            return super.shouldInterceptRequest(view, request);
        }
        return webViewClient.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (webViewClient == null) {
            return super.shouldOverrideKeyEvent(view, event);
        }
        return webViewClient.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webViewClient == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        return webViewClient.shouldOverrideUrlLoading(view, url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (webViewClient == null) {
            return super.shouldInterceptRequest(view, url);
        }
        return webViewClient.shouldInterceptRequest(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (webViewClient == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        return webViewClient.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (webViewClient == null) {
            super.doUpdateVisitedHistory(view, url, isReload);
            return;
        }
        webViewClient.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Like trackEvent, but adds the duration under "pd". Any exception from RavenSdk is printed
     * and swallowed.
     */
    public final void trackTimedEvent(String eventId, String url, long costTime) {
        try {
            if (!TextUtils.isEmpty(ravenId)) {
                Map<String, Object> attrs = getAttrs();
                attrs.put("url", url);
                attrs.put("pd", costTime);
                RavenSdk.getInstance().trackEvent(this.ravenId, eventId, attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try/catch, so an exception from RavenSdk reaches the calling callback, here
     * onPageStarted, before delegation happens.
     */
    public final void trackEvent(String eventId, String url) {
        if (!TextUtils.isEmpty(ravenId)) {
            Map<String, Object> attrs = getAttrs();
            attrs.put("url", url);
            if (this.attrs.containsKey("pd")) {
                this.attrs.remove("pd");
            }
            RavenSdk.getInstance().trackEvent(this.ravenId, eventId, attrs);
        }
    }

    /**
     * The error title is "H5 Error:" followed by the code, so code "404" gives "H5 Error:404".
     */
    public final void trackError(String eventId, String url, String errorCode, String message) {
        Map<String, Object> attrs = getAttrs();
        attrs.put("et", errorCode);
        attrs.put("em", message);
        attrs.put("url", url);
        RavenSdk.getInstance().trackError(this.ravenId, eventId, "H5 Error:" + errorCode, attrs);
    }
}
