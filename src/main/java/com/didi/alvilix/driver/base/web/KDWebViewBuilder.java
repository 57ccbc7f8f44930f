/*
 * Creates a KDWebView, sets up its inner WebView, and attaches a chrome client and a web client
 * that pass progress, titles, JavaScript dialogs, file choosers, full-screen views and load errors
 * on to a host WebViewListener. The constructor builds both clients and then calls initWebView.
 * Callers then chain setUrl, setWebViewListener and setReloadListener, call setPhotoListener and
 * bindJsBridge as needed, and finally call load. The callbacks read the shared fields url, title,
 * lastUrl, headers and the listeners when they fire. Plain http navigations and resources are
 * rewritten to https through UrlUtils, and http resources are fetched directly over OkHttp. A
 * per-load whitePage flag decides whether a finished page shows its content or the error view.
 */
package com.didi.alvilix.driver.base.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.uicomponent.UIUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.didi.daijia.driver.base.web.HttpsWebResourceRequest;
import com.didi.daijia.driver.base.web.KDWebView;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.daijia.driver.base.web.WebViewHook;

public class KDWebViewBuilder {
    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final String DOWNGRADE_TIMESTAMP_SWITCH = "dj_webview_url_add_timestamp_downgrade";
    public static final String HTTP_PAGE_KEY = "tech_alvilix_http_page";
    public static final String HTTP_URL_KEY = "tech_alvilix_http_url";
    public static final String OPACITY_PARAM = "opacity=1";
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    /**
     * Same name as the literal that appendTimestamp checks for and adds.
     */
    public static final String TIMESTAMP_PARAM = "_ts";
    public final String tag = "WebViewBuilder";
    public Context context;
    public WebChromeClient chromeClient;
    /**
     * Extra headers sent with each loadUrl this builder issues, meaning the initial load and the
     * navigations it takes over. Resource fetches use each request's own headers instead.
     */
    public final Map<String, String> headers = new HashMap<>();
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last http(s) URL seen by shouldOverrideUrlLoading. It is recorded only while a reload
     * listener is set, and a navigation to the same URL is reported as a reload.
     */
    public String lastUrl;
    public OnSelectPhotoListener photoListener;
    public WebViewActivity.OnUrlReloadListener reloadListener;
    /**
     * Last title passed to onReceivedTitle. onPageFinished compares the page's title with it to
     * decide whether to send the title again.
     */
    public String title;
    /**
     * Page set by setUrl. load opens it, and the geolocation prompt compares its host with the
     * requesting origin.
     */
    public String url;
    public KDWebView webView;
    public WebViewClient webViewClient;
    public WebViewListener webViewListener;

    /**
     * Called when the page asks for a file, after the chooser callback has already been stored in
     * KDWebView; the host then starts the photo selection.
     */
    public interface OnSelectPhotoListener {
        void onSelectPhoto();
    }

    /**
     * Plain data holder with public fields; one entry of RightMoreAction.actions.
     */
    @KeepClassMember
    public class ActionItem {
        public String command;
        public String item;
    }

    /**
     * Plain data holder with two public string fields.
     */
    @KeepClassMember
    public class PayItem {
        public String out_token;
        public String out_trade_id;
    }

    /**
     * A title plus a list of ActionItem, handed to the host through
     * WebViewListener.setRightMoreAction.
     */
    @KeepClassMember
    public class RightMoreAction {
        public List<ActionItem> actions;
        public String title;
    }

    /**
     * Contract the host implements. The clients here call setTitle, showDialog, onShowCustomView2
     * and onHideCustomView2, and bindJsBridge passes the listener to the JS bridge. Every call
     * site checks for null, so a missing listener only drops those events.
     */
    public interface WebViewListener {
        void onHideCustomView2();

        void onShowCustomView2(View view, WebChromeClient.CustomViewCallback customViewCallback);

        void onPageStart();

        void close();

        void startActivityForResult(Intent intent, int requestCode);

        void loadPage(String url);

        void showDialog(ConfirmDialogFragment confirmDialogFragment, boolean isAlert);

        void onPageStop();

        Context getContext();

        void onJsEvent(String event, String data);

        void setRightMoreAction(RightMoreAction rightMoreAction);

        void setTitle(String title);
    }

    /**
     * Both clients are built first, then the context is stored and initWebView runs, because
     * initWebView needs the context and attaches the clients. The clients read builder fields such
     * as url, title and webViewListener each time a callback fires, so setters called after
     * construction still take effect.
     */
    public KDWebViewBuilder(Context context) {
        this.chromeClient = new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks every console message as handled once it has been logged.
                PLog.debug("WebViewBuilder", "consoleMessage:" + consoleMessage.message());
                return true;
            }

            public void onProgressChanged(WebView webView, int i) {
                PLog.verbose("WebViewBuilder", "onProgressChanged:" + i);
                // Relies on webView having been created by initWebView during construction, before
                // any page loads.
                KDWebViewBuilder.this.webView.updateProgress(i);
            }

            public void onReceivedTitle(WebView webView, String title) {
                PLog.verbose("WebViewBuilder", "onReceivedTitle:" + title);
                // Stored before notifying the host, so onPageFinished can tell whether the title
                // changed later.
                KDWebViewBuilder.this.title = title;
                if (KDWebViewBuilder.this.webViewListener != null) {
                    KDWebViewBuilder.this.webViewListener.setTitle(title);
                }
            }

            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                PLog.info("WebViewBuilder", "onJsAlert:" + message);
                final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                confirmDialogFragment.setMessage(message);
                confirmDialogFragment.setConfirmTextRes(R.string.confirm);
                confirmDialogFragment.setOnDialogCallback(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        confirmDialogFragment.dismissAllowingStateLoss();
                    }
                });
                // Confirmed at once, before the dialog is shown, so the page script continues
                // immediately and the dialog's button only dismisses it.
                result.confirm();
                confirmDialogFragment.setDialogTag("WebAlert");
                if (KDWebViewBuilder.this.webViewListener != null) {
                    KDWebViewBuilder.this.webViewListener.showDialog(confirmDialogFragment, true);
                }
                return true;
            }

            // Unlike the alert, this JsResult stays pending until the user taps a button or closes
            // the dialog, so the page script waits on the dialog.
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
                PLog.info("WebViewBuilder", "onJsConfirm:" + message);
                final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                confirmDialogFragment.setMessage(message);
                confirmDialogFragment.setConfirmTextRes(R.string.confirm);
                confirmDialogFragment.setCancelTextRes(R.string.cancel);
                confirmDialogFragment.setOnDialogCallback(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // -2 and -1 are the DialogInterface values BUTTON_NEGATIVE and
                        // BUTTON_POSITIVE. Any other value only dismisses the dialog, and the
                        // dismiss listener below cancels the result.
                        if (i == -2) {
                            result.cancel();
                        } else if (i == -1) {
                            result.confirm();
                        }
                        confirmDialogFragment.dismissAllowingStateLoss();
                    }
                });
                // A dismissal without a button, such as back, cancels the result; the WebView
                // takes only the first answer, so this does nothing after a button.
                confirmDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        result.cancel();
                    }
                });
                // With no listener set, the dialog is never shown and the confirm result is
                // cancelled.
                if (KDWebViewBuilder.this.webViewListener != null) {
                    KDWebViewBuilder.this.webViewListener.showDialog(confirmDialogFragment, false);
                } else {
                    result.cancel();
                }
                return true;
            }

            // Single-Uri chooser entry point; both overloads below funnel into it. Without a photo
            // listener the callback is never answered here.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (KDWebViewBuilder.this.photoListener != null) {
                    KDWebViewBuilder.this.webView.setUploadMessage(valueCallback);
                    KDWebViewBuilder.this.photoListener.onSelectPhoto();
                    return;
                }
                PLog.warn("WebViewBuilder", "mOnSelectPhotoListener not exists.");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

            // Returns true even when the callback is null or no photo listener is set. Without a
            // photo listener the callback receives null, so the chooser request is cancelled.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                if (valueCallback != null) {
                    openFileChooserForL(valueCallback);
                }
                return true;
            }

            // Array variant used by onShowFileChooser. It stores the callback in KDWebView before
            // asking the host to pick a photo.
            public void openFileChooserForL(ValueCallback<Uri[]> valueCallback) {
                if (KDWebViewBuilder.this.photoListener != null) {
                    KDWebViewBuilder.this.webView.setUploadMessageArray(valueCallback);
                    KDWebViewBuilder.this.photoListener.onSelectPhoto();
                    return;
                }
                PLog.warn("WebViewBuilder", "mOnSelectPhotoListener not exists.");
                valueCallback.onReceiveValue(null);
            }

            // Full-screen content views go to the host; with no listener they are ignored.
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                if (KDWebViewBuilder.this.webViewListener != null) {
                    KDWebViewBuilder.this.webViewListener.onShowCustomView2(view, customViewCallback);
                }
            }

            public void onHideCustomView() {
                if (KDWebViewBuilder.this.webViewListener != null) {
                    KDWebViewBuilder.this.webViewListener.onHideCustomView2();
                }
            }

            // Grants geolocation only to the host of the page this builder opened, and the WebView
            // does not remember the answer.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                String host = TextUtils.isEmpty(KDWebViewBuilder.this.url) ? null : Uri.parse(KDWebViewBuilder.this.url).getHost();
                callback.invoke(origin, host != null && host.equalsIgnoreCase(Uri.parse(origin).getHost()), false);
            }
        };
        this.webViewClient = new OmegaWebViewClient() {
            // Consulted first for page requests: URLs ending in html/htm in the legacy overload,
            // and main-frame requests in the newer one. A non-null response from it is served as
            // is.
            public WebViewHook webViewHook = new WebViewHook();
            // Stays true unless an error is received while the page loads
            public boolean whitePage = true;

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                PLog.verbose("WebViewBuilder", "onPageStarted:" + url);
                // Reset for each new load, so an error on a previous page does not mark this one.
                this.whitePage = true;
            }

            // Does nothing without a view. Otherwise it reconciles the title, closes the reload
            // dialog, and shows either the content or the error view according to whitePage.
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                PLog.verbose("WebViewBuilder", "onPageFinished:" + url);
                if (webView != null) {
                    String title = webView.getTitle();
                    // Replays the title through the chrome client only when it differs from the
                    // stored one. The host therefore sees a changed title even when
                    // onReceivedTitle did not report it, and is not told the same title twice.
                    if (!(KDWebViewBuilder.this.chromeClient == null || title == null || title.equals(KDWebViewBuilder.this.title))) {
                        PLog.info("WebViewBuilder", "onPageFinished, reset title:" + title);
                        KDWebViewBuilder.this.chromeClient.onReceivedTitle(webView, title);
                    }
                    if (KDWebViewBuilder.this.context instanceof Activity) {
                        // Closes any dialog tagged WEB_RELOADING when the page finishes. This is
                        // only possible when the context is an Activity.
                        UIUtils.dismissDialogByTag((Activity) KDWebViewBuilder.this.context, "WEB_RELOADING");
                    }
                    if (this.whitePage) {
                        KDWebViewBuilder.this.webView.showWebView();
                    } else {
                        // Blanks the partly loaded page before the error view is shown.
                        webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                        KDWebViewBuilder.this.webView.showErrorView();
                    }
                }
            }

            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
                // Handled here only when the remote config switch equals 1 and the view exists;
                // otherwise the base client's handling applies.
                if (!(HMXApollo.readApolloParam("dj_webview_render_process_gone_config", "switch", Integer.valueOf(0)).intValue() == 1) || webView == null) {
                    return super.onRenderProcessGone(webView, renderProcessGoneDetail);
                }
                // The original URL is logged and sent with the render-gone analytics event.
                String originalUrl = webView.getOriginalUrl();
                PLog.error("WebViewBuilder", "onRenderProcessGone, original Url = " + originalUrl);
                final Context viewContext = webView.getContext();
                if (viewContext instanceof Activity) {
                    // Finishing is posted to the view's queue, so it runs after this callback
                    // returns rather than during it.
                    webView.post(new Runnable() {
                        public void run() {
                            Activity activity = (Activity) viewContext;
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    });
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("url", originalUrl);
                OmegaHelper.trackEventWithParams(OmegaHelper.WEBVIEW_RENDER_GONE_EVENT, hashMap);
                // Returning true tells the platform the lost renderer was dealt with, so the app
                // process is not killed. The WebView itself cannot be used again, which is why its
                // Activity is finished.
                return true;
            }

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                PLog.error("WebViewBuilder", "error: " + errorCode + " " + description + " " + failingUrl);
                // Cleared here and set again in onPageStarted, so one failed load affects only
                // that page's finish.
                this.whitePage = false;
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every certificate error cancels the request; no path proceeds.
                sslErrorHandler.cancel();
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The base call gets the https form, and its return value is ignored; this method
                // decides the result itself.
                super.shouldOverrideUrlLoading(webView, UrlUtils.toHttps(url));
                if (UrlUtils.isPlainHttp(url)) {
                    KDWebViewBuilder.this.trackUrlEvent(KDWebViewBuilder.HTTP_PAGE_KEY, url);
                }
                // Empty URLs, and any URL whose scheme starts with http in lower case (so https
                // too), are treated as web pages. All other schemes are handed out of the WebView.
                if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http")) {
                    if (KDWebViewBuilder.this.reloadListener != null) {
                        // Example: loading A and then A again calls onUrlReload on the second
                        // load, while A then B does not. lastUrl is updated afterwards in both
                        // cases.
                        if (!(TextUtils.isEmpty(KDWebViewBuilder.this.lastUrl) || !KDWebViewBuilder.this.lastUrl.equals(url))) {
                            KDWebViewBuilder.this.reloadListener.onUrlReload(url);
                        }
                        KDWebViewBuilder.this.lastUrl = url;
                    }
                    // With the toggle on, returning false lets the WebView load the original URL
                    // itself, without the extra headers or the https rewrite. Otherwise the
                    // builder loads the https form with headers and returns true.
                    if (Apollo.getToggle("webview_container_redirect").allow()) {
                        return false;
                    }
                    webView.loadUrl(UrlUtils.toHttps(url), KDWebViewBuilder.this.headers);
                } else {
                    if (url.startsWith("openbrowse://open/browser")) {
                        KDWebViewBuilder.this.openBrowser(url);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        try {
                            KDWebViewBuilder.this.context.startActivity(intent);
                        } catch (Exception e) {
                            PLog.error("WebViewBuilder", "startActivity failed:" + url);
                            // If no app can take the intent, returning false leaves the URL to the
                            // WebView.
                            return false;
                        }
                    }
                }
                return true;
            }

            // Legacy overload with only the URL, so an empty header map goes to both the hook and
            // the fetch.
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Matches URLs ending in .html or in htm, such as page.htm. A URL with a query,
                // such as a.html?x=1, does not match.
                if (url.endsWith(".html") || url.endsWith("htm")) {
                    WebResourceResponse interceptRequest = this.webViewHook.interceptRequest(webView.getContext(), url, hashMap);
                    if (interceptRequest != null) {
                        return interceptRequest;
                    }
                }
                // Plain http resources are fetched again over https
                if (UrlUtils.isPlainHttp(url)) {
                    // Tracks the http resource, then retries it over https. A null fetch result
                    // falls through to the base client.
                    KDWebViewBuilder.this.trackUrlEvent(KDWebViewBuilder.HTTP_URL_KEY, url);
                    WebResourceResponse fetchResource = UrlUtils.fetchResource(UrlUtils.toHttps(url), hashMap);
                    if (fetchResource != null) {
                        return fetchResource;
                    }
                }
                return super.shouldInterceptRequest(webView, UrlUtils.toHttps(url));
            }

            // The WebView calls this off the main thread, which is why the blocking OkHttp fetch
            // can run here.
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String uri = webResourceRequest.getUrl().toString();
                // Only main-frame requests go to the hook, and they carry their own request
                // headers.
                if (webResourceRequest.isForMainFrame()) {
                    WebResourceResponse interceptRequest = this.webViewHook.interceptRequest(webView.getContext(), uri, webResourceRequest.getRequestHeaders());
                    if (interceptRequest != null) {
                        return interceptRequest;
                    }
                }
                if (UrlUtils.isPlainHttp(uri)) {
                    KDWebViewBuilder.this.trackUrlEvent(KDWebViewBuilder.HTTP_URL_KEY, uri);
                    Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
                    WebResourceResponse fetchResource = UrlUtils.fetchResource(UrlUtils.toHttps(uri), requestHeaders);
                    if (fetchResource != null) {
                        return fetchResource;
                    }
                }
                // Remaining requests reach the base client wrapped in HttpsWebResourceRequest.
                return super.shouldInterceptRequest(webView, new HttpsWebResourceRequest(webResourceRequest));
            }
        };
        this.context = context;
        initWebView();
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    public final void initWebView() {
        // Sent with every loadUrl from this builder, but not with subresource fetches.
        this.headers.put("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6");
        this.webView = new KDWebView(this.context);
        WebView innerWebView = this.webView.getWebView();
        WebSettings settings = innerWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT, so cache use follows normal HTTP rules.
        settings.setCacheMode(-1);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        // Geolocation data is stored under the app's cache directory.
        settings.setGeolocationDatabasePath(this.context.getCacheDir().getAbsolutePath());
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets https pages load http subresources.
            // shouldInterceptRequest then upgrades those to https where it can.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Appends an app marker and version to the platform user agent, giving for example
        // "<default agent> alvilix.driver/<versionName>".
        settings.setUserAgentString(settings.getUserAgentString() + " alvilix.driver/" + LogicProxy.getAppVersionName());
        innerWebView.setWebViewClient(this.webViewClient);
        innerWebView.setWebChromeClient(this.chromeClient);
        // Older platform WebViews register these objects on their own, and removing them keeps
        // them out of page JavaScript.
        if (APPConstants.sdkVersion <= Build.VERSION_CODES.KITKAT) {
            innerWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            innerWebView.removeJavascriptInterface("accessibility");
            innerWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Name under which bindJsBridge exposes the bridge. Subclasses can override it, but
     * IMUnReadCallback calls the fixed name WebJsBridge.
     */
    public String getJsBridgeName() {
        return "WebJsBridge";
    }

    public final void openBrowser(String url) {
        try {
            String queryParameter = Uri.parse(url).getQueryParameter("uri");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri parse = Uri.parse(queryParameter);
            intent.setData(parse);
            if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                this.context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } else {
                Toast.makeText(this.context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            PLog.error("WebViewBuilder", "openBrowser failed:" + url + " " + e.getMessage());
        }
    }

    public final String appendTimestamp(String url) {
        return url.contains("_ts") ? url : Uri.parse(url).buildUpon().appendQueryParameter("_ts", String.valueOf(System.currentTimeMillis())).toString();
    }

    /**
     * Reports one analytics event whose http_url attribute is the URL; it is used for plain http
     * navigations and resources.
     */
    public final void trackUrlEvent(String eventName, String url) {
        Event newEvent = Omega.newEvent(eventName);
        newEvent.putAttr("http_url", url);
        Omega.trackEvent(newEvent);
    }

    /**
     * Captures the current context, view and listener, so call it after setWebViewListener. The
     * JavaScript object becomes visible to pages loaded after this call.
     */
    public void bindJsBridge() {
        this.webView.getWebView().addJavascriptInterface(LogicProxy.createJsBridge(this.context, this.webView, this.webViewListener), getJsBridgeName());
    }

    /**
     * An empty or null value is ignored, and the previous URL is kept.
     */
    public KDWebViewBuilder setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            PLog.debug("WebViewBuilder", "init url ------> " + url);
            this.url = url;
        }
        return this;
    }

    public KDWebViewBuilder setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
        return this;
    }

    public KDWebViewBuilder setReloadListener(WebViewActivity.OnUrlReloadListener onUrlReloadListener) {
        this.reloadListener = onUrlReloadListener;
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing, so it cannot be chained.
     */
    public void setPhotoListener(OnSelectPhotoListener onSelectPhotoListener) {
        this.photoListener = onSelectPhotoListener;
    }

    public KDWebView load() {
        if (!TextUtils.isEmpty(this.url)) {
            String newUrl = this.url;
            if (!Apollo.getToggle(DOWNGRADE_TIMESTAMP_SWITCH).allow()) {
                newUrl = appendTimestamp(this.url);
            }
            PLog.debug("WebViewBuilder", "load initurl:" + this.url + ",newUrl:" + newUrl);
            this.webView.getWebView().loadUrl(UrlUtils.toHttps(newUrl), this.headers);
        }
        return this.webView;
    }

    /**
     * Holds the view weakly, so the IM side's reference does not keep it alive. Counts that arrive
     * after the view is gone are dropped.
     */
    public static class IMUnReadCallback implements IMSessionUnreadCallback {
        public WeakReference<KDWebView> viewRef;

        public IMUnReadCallback(KDWebView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void unReadCount(final int i) {
            // Example: a count of 3 runs javascript:WebJsBridge.setUnreadChatMsgCount(3) in the
            // current page.
            final String js = "javascript:WebJsBridge.setUnreadChatMsgCount(" + i + ")";
            PLog.info("IM", "invoke js: " + js);
            KDWebView view = this.viewRef.get();
            if (view != null) {
                view.getWebView().loadUrl(js);
            }
        }
    }
}
