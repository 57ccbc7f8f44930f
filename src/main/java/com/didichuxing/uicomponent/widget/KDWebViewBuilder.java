/*
 * Builds a KDWebView with JavaScript, DOM storage, database, app cache, file access and
 * geolocation turned on, and wires in a chrome client, a view client and a JavaScript bridge. The
 * constructor creates both clients and calls setupWebView. The setters store the start URL and
 * listeners, and create() loads that URL with an Accept-Language header and returns the view. The
 * clients feed progress, title and load failures to the KDWebView and listener, pass file choosing
 * to the photo listener, and send non-http links to an Android VIEW intent. Geolocation and user
 * info go only to pages whose host matches the start URL, or the first page started if none was
 * set.
 */
package com.didichuxing.uicomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KDWebViewBuilder {
    public static final String BRIDGE_NAME = "WebJsBridge";
    private final String tag = "WebViewBuilder";
    private Context context;
    private KDWebView webView;
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;

    /**
     * url is the start URL from setUrl. currentUrl is the last http URL routed through
     * shouldOverrideUrlLoading while a reload listener was set.
     */
    private String url, currentUrl;
    /**
     * Written by onPageStarted and read by bridge methods, which WebView calls off the main
     * thread.
     */
    private volatile String pageUrl, firstUrl;
    private OnSelectPhotoListener photoListener;
    private OnUrlReloadListener reloadListener;
    private WebViewListener listener;

    /**
     * Sent with every load made from create and shouldOverrideUrlLoading.
     */
    private final Map<String, String> headers = new HashMap<>();

    public KDWebViewBuilder(Context context) {
        this.context = context;
        chromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only when the origin's host matches the trusted base. Passing
                // false for retain means the decision is asked again next time.
                callback.invoke(origin, isTrustedUrl(origin), false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webView.updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.setTitle(title);
                }
            }

            // Parks the single-Uri callback in the view, then asks the photo listener to pick. The
            // answer comes back through KDWebView.onFileSelected or cancelFileChooser.
            public void openFileChooser(ValueCallback<Uri> filepathCallback, String acceptType, String capture) {
                if (photoListener != null) {
                    webView.setFileCallback(filepathCallback);
                    photoListener.onSelectPhoto();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (photoListener == null) {
                    return false;
                }
                webView.setFileCallback(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                });
                photoListener.onSelectPhoto();
                return true;
            }
        };

        viewClient = new WebViewClient() {
            // Set to true on each page start, set to false by a load error, and read when the page
            // finishes.
            public boolean loadSuccess = true;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (view == null) {
                    return;
                }

                String title = view.getTitle();
                if (chromeClient != null && title != null) {
                    // Feeds the finished page's title through the same path as onReceivedTitle, so
                    // the listener's setTitle runs again here.
                    chromeClient.onReceivedTitle(view, title);
                }

                if (loadSuccess) {
                    webView.showWebView();
                } else {
                    // Empties the failed page's body before the error view is shown.
                    view.loadUrl("javascript:document.body.innerHTML=\"\"");
                    webView.showError();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadSuccess = true;
                // Only the first page started is recorded. It serves as the trust base when no
                // start URL was set.
                if (firstUrl == null) {
                    firstUrl = url;
                }
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(tag, "error: " + errorCode + " " + description + " " + failingUrl);
                loadSuccess = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // The case-insensitive "http" prefix also covers https. Anything else, such as
                // "tel:123", goes to a VIEW intent. If no activity can start, false lets the
                // WebView handle the URL itself.
                if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http")) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        KDWebViewBuilder.this.context.startActivity(viewIntent);
                    } catch (Exception e) {
                        Log.e(tag, "startActivity failed:" + url);
                        return false;
                    }
                } else {
                    if (reloadListener != null) {
                        // Loading the same URL twice in a row fires onUrlReload. currentUrl is
                        // only tracked while a reload listener is set.
                        if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
                            reloadListener.onUrlReload(url);
                        }

                        currentUrl = url;
                    }
                    // The load is made here so the extra headers go with it. Returning true stops
                    // the WebView from loading the URL a second time.
                    view.loadUrl(url, headers);

                }
                return true;
            }
        };

        setupWebView();
    }

    public static class H5Token {
        @Keep
        public String token;
        @Keep
        public int bizId;
        @Keep
        public String uid;
        @Keep
        public int userRole;
    }

    @SuppressLint("AddJavascriptInterface")
    private void setupWebView() {
        // Added before any load, so the first request already carries it.
        headers.put("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6");

        webView = new KDWebView(context);
        WebView webView2 = webView.getWebView();

        WebSettings webSettings = webView2.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(context.getCacheDir().getAbsolutePath());

        webView2.setWebViewClient(viewClient);
        webView2.setWebChromeClient(chromeClient);
        // Page JavaScript reaches the bridge methods through the global object named WebJsBridge.
        webView2.addJavascriptInterface(new WebJsBridge(), BRIDGE_NAME);
    }

    // 构造webview
    public KDWebView create() {
        // setUrl must come before this for the start page to load. Without a URL, the view is
        // returned with nothing loaded.
        if (!TextUtils.isEmpty(url)) {
            Log.d(tag, "load initurl:" + url);
            webView.getWebView().loadUrl(url, headers);
        }
        return webView;
    }

    // 设置加载的url
    public KDWebViewBuilder setUrl(String url) {
        // An empty URL is ignored and the earlier value is kept.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }

        return this;
    }

    // 设置图片选择回调接口
    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.photoListener = listener;
    }

    // 设置url重复加载的回调接口
    public KDWebViewBuilder setOnUrlReloadListener(OnUrlReloadListener listener) {
        this.reloadListener = listener;
        return this;
    }

    public KDWebViewBuilder setWebViewListener(WebViewListener listener) {
        this.listener = listener;
        return this;
    }

    private boolean isTrustedUrl(String target) {
        String base = TextUtils.isEmpty(url) ? firstUrl : url;
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(target)) {
            return false;
        }
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    // js调用的接口与实现
    public class WebJsBridge {
        /**
         * A private constructor, so only the builder creates the bridge.
         */
        private WebJsBridge() {
        }

        @JavascriptInterface
        public void showButton(String title) {
            Log.d(tag, "JsInterface [showButton] invoked, param=" + title);
            if (listener != null) {
                String param = null, callback = null;
                try {
                    JSONObject buttonDesc = new JSONObject(title);
                    param = buttonDesc.getString("title");
                    callback = buttonDesc.getString("actionName");
                } catch (JSONException e) {
                    Log.e(tag, "Fail to parse the json", e);
                }
                listener.showButton2(param, callback);
            }
        }

        @JavascriptInterface
        public void showButton(String title, String actionName) {
            Log.d(tag, "JsInterface [showButton] invoked, title=" + title + " ,actionName=" + actionName);

            if (listener != null) {
                listener.showButton2(title, actionName);
            }
        }

        @JavascriptInterface
        public void jumpUrl(String url) {
            if (listener != null) {
                listener.jump(url);
            }
        }

        @JavascriptInterface
        public String getUserInfo(Void v) {
            if (listener != null && isTrustedUrl(pageUrl)) {
                return new Gson().toJson(listener.getUserInfo2());
            } else {
                return null;
            }
        }

        @JavascriptInterface
        public void quit(Void v) {
            if (listener != null) {
                listener.close();
            }
        }
    }

    // 事件回调接口
    public interface WebViewListener {
        void jump(String url);
        void close();
        void showButton2(String title, String actionName);
        void setTitle(String title);
        H5Token getUserInfo2();
        void onPageReady();
    }

    public interface OnSelectPhotoListener {
        void onSelectPhoto();
    }

    /**
     * Called when the same http URL is navigated to twice in a row.
     */
    public interface OnUrlReloadListener {
        void onUrlReload(String url);
    }
}
