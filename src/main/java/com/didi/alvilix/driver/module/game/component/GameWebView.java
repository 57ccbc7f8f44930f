/*
 * Wraps a WebView with a loading bar and an error panel that has a reload button, and holds
 * pending file chooser callbacks. showWebView and showErrorView swap between the page and the
 * error panel. setLoadProgress shows the bar at the start and hides it once it reaches the bar's
 * max. The setters store file chooser callbacks, which onFileChosen or onFileChooseCancelled
 * answer once and then clear.
 */
package com.didi.alvilix.driver.module.game.component;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.uicomponent.UIUtils;

/**
 * desc   : 游戏页WebView
 */
public class GameWebView extends FrameLayout {

    public ProgressBar loadingBar;
    public WebView webView;
    public View errorView;

    /**
     * Two callback forms are kept, a single Uri and a Uri array, and either or both may be
     * pending.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackArray;

    /**
     * Only stored and returned in this class.
     */
    public boolean reloadPrePage = false;

    public GameWebView(Context context) {
        this(context, null);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onFileChosen(Uri result){
        // Each callback is answered at most once and then cleared, so a second call does nothing.
        // The array form receives a one-element array.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(new Uri[]{result});
            filePathCallbackArray = null;
        }
    }

    public void onFileChooseCancelled() {
        if (filePathCallback != null) {
            // Cancelling answers both forms with null.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (filePathCallbackArray != null) {
            filePathCallbackArray.onReceiveValue(null);
            filePathCallbackArray = null;
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Times the layout inflation for the log line below.
        long startTime = System.currentTimeMillis();
        View view = View.inflate(context, R.layout.layout_game_webview, this);
        PLog.j("GameWebView", "inflate GameWebView use time " + (System.currentTimeMillis() - startTime));
        webView = view.findViewById(R.id.webview);
        errorView = view.findViewById(R.id.ll_error);
        loadingBar = view.findViewById(R.id.progress_bar_loading);
        View reloadButton = view.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                // Reloads the current URL after passing it through UrlUtils.toHttps. Inside an
                // Activity, a progress dialog tagged WEB_RELOADING is shown and the error panel is
                // not hidden here; otherwise the panel is hidden and the WebView shown right away.
                GameWebView.this.webView
                        .loadUrl(UrlUtils.toHttps(GameWebView.this.webView.getUrl()));
                if (context instanceof Activity) {
                    UIUtils.createProgressDialogWithTag(
                            ((Activity) context).getFragmentManager(),
                            "WEB_RELOADING",
                            true);
                } else {
                    GameWebView.this.errorView.setVisibility(View.GONE);
                    GameWebView.this.webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void showWebView() {
        webView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    public void showErrorView() {
        // INVISIBLE rather than GONE keeps the WebView's layout space.
        webView.setVisibility(INVISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    public void setLoadProgress(int progress) {
        // Zero or less shows the bar, the max or more hides it, and values in between leave
        // visibility as it is. With a max of 100, 0 shows the bar, 50 only updates it and 100
        // hides it.
        if (progress <= 0) {
            loadingBar.setVisibility(VISIBLE);
        }
        if (progress >= loadingBar.getMax()) {
            loadingBar.setVisibility(INVISIBLE);
        }
        loadingBar.setProgress(progress);
    }

    public boolean canGoBack() {
        // Delegates to the inner WebView's own history.
        return getWebView().canGoBack();
    }

    public void goBack() {
        getWebView().goBack();
    }

    public boolean isReloadPrePage() {
        return reloadPrePage;
    }

    public void setReloadPrePage(boolean reloadPrePage) {
        this.reloadPrePage = reloadPrePage;
    }

    public void setFilePathCallback(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallbackArray) {
        this.filePathCallbackArray = filePathCallbackArray;
    }
}
