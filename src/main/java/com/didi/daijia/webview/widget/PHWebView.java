/*
 * Wraps a WebView inflated from a layout, together with an error container and a loading progress
 * bar, inside a FrameLayout. init inflates the layout, registers a CommonWebJsBridge under the
 * name commonWebJsBridge, and wires the reload button to reload the current URL and then notify
 * the ReloadListener. Callers switch between page and error views with showWebView and
 * showErrorPage, pass load progress into setProgress, and load pages through loadUrl2, which sends
 * the headers map. The client setters and navigation methods forward to the inner WebView.
 */
package com.didi.daijia.webview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import com.didi.daijia.webview.R;
import com.didi.daijia.webview.jsbridge.CommonWebJsBridge;

import java.util.HashMap;
import java.util.Map;

public class PHWebView extends FrameLayout {

    public static final String JS_BRIDGE_NAME = "commonWebJsBridge";

    /**
     * Filled in init with an Accept-Language entry; only loadUrl2 sends these headers, so calling
     * loadUrl on getWebView() directly leaves them out.
     */
    public final Map<String, String> headers = new HashMap<>();

    public WebView webView;
    public LinearLayout errorLayout;
    public ProgressBar progressBar;
    public ReloadListener reloadListener;

    public PHWebView(Context context) {
        this(context, null);
    }

    public PHWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object object, String name) {
        // A null object or an empty name is ignored silently.
        if (object == null || TextUtils.isEmpty(name)) {
            return;
        }
        getWebView().addJavascriptInterface(object, name);
    }

    public boolean canGoBack4() {
        return getWebView().canGoBack();
    }

    public void goBack4() {
        getWebView().goBack();
    }

    public void showWebView() {
        webView.setVisibility(VISIBLE);
        // showWebView hides the error layout with GONE, while showErrorPage hides the WebView with
        // INVISIBLE, so the WebView keeps its layout space.
        errorLayout.setVisibility(GONE);
    }

    public final void init(Context context, AttributeSet attrs) {
        headers.put("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6");

        // The layout is attached to this view, so the lookups below search the inflated children.
        View view = View.inflate(context, R.layout.layout_kd_webview, this);
        webView = view.findViewById(R.id.webview);
        // 添加webview的js目标
        addJsInterface(new CommonWebJsBridge(context), JS_BRIDGE_NAME);

        errorLayout = view.findViewById(R.id.ll_error);
        progressBar = view.findViewById(R.id.progress_bar_loading);
        View btnReload = view.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whatever URL the WebView currently reports, through the plain loadUrl
                // without the extra headers, and only then notifies the listener.
                webView.loadUrl(webView.getUrl());
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl2(String url) {
        getWebView().loadUrl(url, headers);
    }

    public View inflateErrorLayout(@LayoutRes int layoutId) {
        // Replaces any existing error content; because the layout is inflated into errorLayout,
        // the returned View is errorLayout itself and not the new child.
        errorLayout.removeAllViews();
        return View.inflate(getContext(), layoutId, errorLayout);
    }

    public void setErrorView(View view, LinearLayout.LayoutParams params) {
        errorLayout.removeAllViews();
        errorLayout.addView(view, params);
    }

    public void showErrorPage() {
        webView.setVisibility(INVISIBLE);
        errorLayout.setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        // Visibility changes only at the ends of the range: with max 100, a progress of 0 shows
        // the bar, 50 leaves it as it is, and 100 hides it. The progress value is set in every
        // case.
        if (progress <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progress >= progressBar.getMax()) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        progressBar.setProgress(progress);
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressBar.setProgressDrawable(drawable);
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        getWebView().setWebChromeClient(webChromeClient);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        getWebView().setWebViewClient(webViewClient);
    }

    public interface ReloadListener {
        void onReload();
    }
}
