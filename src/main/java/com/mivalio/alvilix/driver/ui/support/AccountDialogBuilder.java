package com.mivalio.alvilix.driver.ui.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivalio.alvilix.driver.ui.widget.KDWebView;

/**
 * Builds the older version's web view ({@link KDWebView}) for a page address, with listeners for
 * the page's loading, its script calls and its progress and title; {@link #show()} puts it in a
 * full-screen dialog (the account pages shown over the login).
 */
public class AccountDialogBuilder {

    /** Hears a page start and finish. */
    public interface PageListener {
        void onPageStarted(String url);

        void onPageFinished(String url);
    }

    /** Takes a link the page opens; true when it was handled and the web view is not to load it. */
    public interface JsHandler {
        boolean handle(String url);
    }

    /** Hears the loading progress (0-100) and the page's title. */
    public interface ChromeListener {
        void onProgressChanged(int progress);

        void onReceivedTitle(String title);
    }

    private final Activity activity;
    private String url;
    private PageListener pageListener;
    private JsHandler jsHandler;
    private ChromeListener chromeListener;

    public AccountDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public AccountDialogBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public AccountDialogBuilder setPageListener(PageListener listener) {
        this.pageListener = listener;
        return this;
    }

    public AccountDialogBuilder setJsHandler(JsHandler handler) {
        this.jsHandler = handler;
        return this;
    }

    public AccountDialogBuilder setChromeListener(ChromeListener listener) {
        this.chromeListener = listener;
        return this;
    }

    /** The web view loading the address, its clients set. */
    @SuppressLint("SetJavaScriptEnabled")
    public KDWebView build() {
        final KDWebView kdWebView = new KDWebView(activity);
        WebView webView = kdWebView.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient(kdWebView, pageListener, jsHandler));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                kdWebView.updateProgress(newProgress);
                if (chromeListener != null) {
                    chromeListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeListener != null) {
                    chromeListener.onReceivedTitle(title);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return kdWebView;
    }

    /** Shows the page full screen over the activity. */
    public Dialog show() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(build());
        dialog.show();
        return dialog;
    }

    /** Tells the page listener, lets the script handler take links, shows the error view on failure. */
    public static class WebClient extends WebViewClient {

        private final KDWebView kdWebView;
        private final PageListener pageListener;
        private final JsHandler jsHandler;

        public WebClient(KDWebView kdWebView, PageListener pageListener, JsHandler jsHandler) {
            this.kdWebView = kdWebView;
            this.pageListener = pageListener;
            this.jsHandler = jsHandler;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return jsHandler != null && jsHandler.handle(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            kdWebView.hideError();
            if (pageListener != null) {
                pageListener.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageListener != null) {
                pageListener.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            kdWebView.showError();
        }
    }
}
