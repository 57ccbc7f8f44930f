/*
 * Builds and configures a game WebView, then routes its page, dialog and network callbacks to
 * listener interfaces set by the caller. The constructor runs initWebView, which applies settings
 * and installs the two client fields; field initializers run before the constructor body, so both
 * clients already exist at that point. A caller then chains setInitUrl and the listener setters,
 * calls registerJsBridge after setWebViewListener, and finally calls loadInitUrl to get the view.
 * Navigation, request interception and page-finish handling share the headers map, lastUrl,
 * pageTitle and the view client's pageLoaded flag.
 */
package com.didi.alvilix.driver.module.game.component;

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

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.APPConstants;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.daijia.driver.base.web.HttpsWebResourceRequest;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.daijia.driver.base.web.WebViewHook;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.uicomponent.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameWebViewBuilder {
    public static final String TAG = "GameWebViewBuilder";

    public static final String KEY_HTTP_URL = "tech_alvilix_http_url";
    public static final String KEY_HTTP_PAGE = "tech_alvilix_http_page";

    public static final String OPACITY_PARAM = "opacity=1";

    public static final String USER_AGENT_TOKEN = "alvilix.game/";
    public Context context;

    public String initUrl;
    public String pageTitle;
    /**
     * Extra request headers passed to every loadUrl call this class makes; initWebView adds
     * Accept-Language to it.
     */
    public final Map<String, String> headers = new HashMap<>();
    public GameWebView gameWebView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public OnWebViewListener webViewListener;
    public OnSelectPhotoListener selectPhotoListener;
    public OnUrlReloadListener urlReloadListener;
    /**
     * Previous URL seen by shouldOverrideUrlLoading, used to spot two navigations in a row to the
     * same URL; it is updated only while a reload listener is set.
     */
    public String lastUrl;

    @KeepClassMember
    public class RightMoreAction {
        public String title;
        public List<ActionItem> actions;
    }

    @KeepClassMember
    public class ActionItem {
        public String item;
        public String command;
    }

    /**
     * Chrome client that turns page scripts, permission prompts, progress, titles and file picks
     * into calls on the listeners; a null listener means the request is declined or dropped.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            switch (cm.messageLevel()) {
                case LOG:
                    PLog.info(TAG, "consoleMessage:" + cm.message());
                    break;
                case ERROR:
                    PLog.error(TAG, "consoleMessage:" + cm.message());
                    break;
                default:
                    PLog.debug(TAG, "consoleMessage:" + cm.message());
                    break;
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            PLog.info(TAG, "onJsAlert:" + message);
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setMessage(message);
            dialog.setConfirmTextRes(R.string.confirm);
            dialog.setOnDialogCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismissAllowingStateLoss();
                }
            });
            result.confirm();
            dialog.setDialogTag("WebAlert");
            if (webViewListener != null) {
                webViewListener.showConfirmDialog(dialog, true);
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            PLog.info(TAG, "onJsConfirm:" + message);
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setMessage(message);
            dialog.setConfirmTextRes(R.string.confirm);
            dialog.setCancelTextRes(R.string.cancel);
            dialog.setOnDialogCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            result.confirm();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            result.cancel();
                            break;
                        default:
                            result.cancel();
                    }
                    dialog.dismissAllowingStateLoss();
                }
            });
            if (webViewListener != null) {
                webViewListener.showConfirmDialog(dialog, false);
            } else {
                result.cancel();
            }
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (webViewListener == null) {
                callback.invoke(origin, false, false);
                return;
            }
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setMessage(origin + " 请求获取您的位置信息");
            dialog.setConfirmTextRes(R.string.confirm);
            dialog.setCancelTextRes(R.string.cancel);
            dialog.setOnDialogCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    dialog.dismissAllowingStateLoss();
                }
            });
            webViewListener.showConfirmDialog(dialog, false);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            PLog.info(TAG, "onProgressChanged:" + newProgress);
            // Hands the 0–100 progress value to the view, which uses it for its progress display.
            gameWebView.setLoadProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            PLog.info(TAG, "onReceivedTitle:" + title);
            // Cached so onPageFinished can tell whether the view's final title still needs to be
            // pushed to the listener.
            pageTitle = title;
            if (webViewListener != null) {
                webViewListener.setTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (filePathCallback != null) {
                openFileChooserForL(filePathCallback);
            }
            return true;
        }

        // Single-URI form of the picker: the callback is stored on the view and, without a
        // listener, the request is only logged.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (selectPhotoListener != null) {
                gameWebView.setFilePathCallback(valueCallback);
                selectPhotoListener.onSelectPhoto();
            } else {
                PLog.warn(TAG, "mOnSelectPhotoListener not exists.");
            }
        }

        public void openFileChooserForL(ValueCallback<Uri[]> valueCallback) {
            if (selectPhotoListener != null) {
                gameWebView.setFilePathCallbacks(valueCallback);
                selectPhotoListener.onSelectPhoto();
            } else {
                PLog.warn(TAG, "mOnSelectPhotoListener not exists.");
            }
        }

        // The accept type and the capture argument in the next overload are ignored; both delegate
        // to the single-argument form.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (webViewListener != null) {
                webViewListener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (webViewListener != null) {
                webViewListener.onHideCustomView();
            }
        }
    };

    /**
     * View client that redirects navigation, intercepts requests, records plain-http use, and
     * decides between the page and the error view once a load ends.
     */
    public WebViewClient viewClient = new OmegaWebViewClient() {

        public WebViewHook webViewHook = new WebViewHook();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, UrlUtils.toHttps(url));
            if (UrlUtils.isPlainHttp(url)) {
                trackOmegaEvent(KEY_HTTP_PAGE, url);
            }

            // Non-http schemes leave WebView. An openbrowse link goes to openBrowser; any other
            // scheme is sent as an ACTION_VIEW intent, and if no activity starts, false lets
            // WebView try the URL itself. An empty URL takes the http branch.
            if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http")) {
                if (url.startsWith("openbrowse://open/browser")) {
                    openBrowser(url);
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    PLog.error(TAG, "startActivity failed:" + url);
                    return false;
                }
            } else {
                // If the same URL arrives twice in a row, for example the same page URL twice, the
                // listener gets onUrlReload before lastUrl is overwritten.
                if (urlReloadListener != null) {
                    if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(url)) {
                        urlReloadListener.onUrlReload(url);
                    }
                    lastUrl = url;
                }
                // When the remote toggle allows it, WebView follows the link itself without the
                // extra headers; otherwise the toHttps form is loaded with headers and true stops
                // the default load.
                if (Apollo.getToggle("webview_container_redirect").allow()) {
                    return false;
                }
                view.loadUrl(UrlUtils.toHttps(url), headers);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            if (request.isForMainFrame()) {
                WebResourceResponse response = webViewHook.interceptRequest(view.getContext(), url, request.getRequestHeaders());
                if (response != null) {
                    return response;
                }
            }

            if (UrlUtils.isPlainHttp(url)) {
                trackOmegaEvent(KEY_HTTP_URL, url);

                // This local map shadows the builder's headers field, so the fetch carries only
                // the page's own request headers.
                Map<String, String> headers = request.getRequestHeaders();
                WebResourceResponse response = UrlUtils.fetchResource(UrlUtils.toHttps(url), headers);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, new HttpsWebResourceRequest(request));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PLog.verbose(TAG, "onPageStarted:" + url);
            // Reset at the start of every load; onReceivedError clears it, and onPageFinished
            // reads it to choose the page or the error view.
            pageLoaded = true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Map<String, String> headers = new HashMap<>();
            if (url.endsWith(".html") || url.endsWith("htm")) {
                WebResourceResponse response = webViewHook.interceptRequest(view.getContext(), url, headers);
                if (response != null) {
                    return response;
                }
            }
            if (UrlUtils.isPlainHttp(url)) {
                trackOmegaEvent(KEY_HTTP_URL, url);
                WebResourceResponse response = UrlUtils.fetchResource(UrlUtils.toHttps(url), headers);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, UrlUtils.toHttps(url));
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (HMXApollo.readApolloParam("dj_webview_render_process_gone_config", "switch", 0) == 1) {
                if (view != null) {
                    String url = view.getOriginalUrl();
                    PLog.error(TAG, "onRenderProcessGone, original Url = " + url);
                    final Context context = view.getContext();
                    if (context instanceof Activity) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = (Activity) context;
                                if (!activity.isFinishing()) {
                                    activity.finish();
                                }
                            }
                        });
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    OmegaHelper.trackEventWithParams(OmegaHelper.WEBVIEW_RENDER_GONE_EVENT, params);
                    return true;
                }
            }
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PLog.verbose(TAG, "onPageFinished:" + url);
            if (view == null) {
                return;
            }

            String title = view.getTitle();
            if (chromeClient != null && title != null && !title.equals(pageTitle)) {
                PLog.info(TAG, "onPageFinished, reset title:" + title);
                chromeClient.onReceivedTitle(view, title);
            }
            if (context instanceof Activity) {
                UIUtils.dismissDialogByTag((Activity) context, "WEB_RELOADING");
            }
            // Example: start sets pageLoaded to true, an error sets it to false, and finish then
            // blanks the document body and shows the error view; a load with no error shows the
            // page.
            if (pageLoaded) {
                gameWebView.showWebView();
            } else {
                view.loadUrl("javascript:document.body.innerHTML=\"\"");
                gameWebView.showErrorView();
            }
        }

        public boolean pageLoaded = true;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            PLog.error(TAG, "error: " + errorCode + " " + description + " " + failingUrl);
            pageLoaded = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so the page is not shown with that certificate.
            handler.cancel();
        }
    };

    public GameWebViewBuilder(Context context) {
        this.context = context;
        initWebView();
    }

    /**
     * Loads the toHttps form of initUrl with the extra headers when one was set; the view is
     * returned either way, so it can be attached before any content arrives.
     */
    public GameWebView loadInitUrl() {
        if (!TextUtils.isEmpty(initUrl)) {
            PLog.debug(TAG, "load initurl:" + initUrl);
            gameWebView.getWebView().loadUrl(UrlUtils.toHttps(initUrl), headers);
        }
        return gameWebView;
    }

    /**
     * Name under which the bridge object is visible to page scripts; subclasses may override it
     * together with createJsBridge.
     */
    public String getJsBridgeName() {
        return "WebJsBridge";
    }

    public JavaScriptBridge createJsBridge(Context context, GameWebView gameWebView, OnWebViewListener webViewListener) {
        return DJGameManager.getInstance().createJavaScriptBridge(context, gameWebView, webViewListener);
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    public final void initWebView() {
        headers.put("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6");
        gameWebView = new GameWebView(context);
        WebView webView = gameWebView.getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        // Geolocation data is stored under the app's cache directory.
        webSettings.setGeolocationDatabasePath(context.getCacheDir().getAbsolutePath());
        if (APPConstants.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + USER_AGENT_TOKEN + LogicProxy.getAppVersionName());
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        if (APPConstants.sdkVersion <= Build.VERSION_CODES.KITKAT) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Passes in the current webViewListener, so setWebViewListener must come first or the bridge
     * gets null. WebView exposes an injected object to scripts only from the next page load
     * onward, so this call belongs before loadInitUrl.
     */
    public void registerJsBridge() {
        JavaScriptBridge bridge = createJsBridge(context, gameWebView, webViewListener);
        gameWebView.getWebView().addJavascriptInterface(bridge, getJsBridgeName());
    }

    /**
     * Reads the target from the uri query parameter and offers a browser chooser for it, or shows
     * a toast when nothing can handle it. A missing parameter makes Uri.parse throw, and the empty
     * catch then drops the request.
     */
    public final void openBrowser(String url) {
        try {
            Uri u = Uri.parse(url);
            String realUrl = u.getQueryParameter("uri");

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(realUrl));

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } else {
                Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            /* ignore */
        }
    }

    /**
     * Sends one analytics event named by key, with the offending URL as its http_url attribute.
     */
    public final void trackOmegaEvent(String key, String url) {
        Event collect = Omega.newEvent(key);
        collect.putAttr("http_url", url);
        Omega.trackEvent(collect);
    }

    /**
     * Empty input is ignored, so an earlier URL is kept; this returns this so calls can be
     * chained.
     */
    public GameWebViewBuilder setInitUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            PLog.debug(TAG, "init url ------> " + url);
            this.initUrl = url;
        }
        return this;
    }

    public void setSelectPhotoListener(OnSelectPhotoListener listener) {
        this.selectPhotoListener = listener;
    }

    public GameWebViewBuilder setUrlReloadListener(OnUrlReloadListener urlReloadListener) {
        this.urlReloadListener = urlReloadListener;
        return this;
    }

    public GameWebViewBuilder setWebViewListener(OnWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
        return this;
    }
}
