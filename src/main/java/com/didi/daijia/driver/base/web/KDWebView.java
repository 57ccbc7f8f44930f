/*
 * Inflates a layout that holds a WebView, an error view and a loading progress bar, and switches
 * visibility between the web view and the error view. Pending file-chooser callbacks are stored
 * until deliverFileResult or cancelFileResult answers them and clears them. A reload button
 * reloads the current URL converted by UrlUtils.toHttps. BaseJSBridge sets the reloadPrePage flag,
 * which is read back through isReloadPrePage.
 */
package com.didi.daijia.driver.base.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.daijia.driver.base.R;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.uicomponent.UIUtils;
import com.didi.alvilix.driver.base.web.UrlUtils;

public class KDWebView extends FrameLayout {

    public ProgressBar progressBar;
    public WebView webView;
    public View errorView;

    /**
     * Pending file-chooser callbacks, one single-URI and one array form; each is answered at most
     * once and then set back to null.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;

    public boolean reloadPrePage = false;

    public KDWebView(Context context) {
        this(context, null);
    }

    public KDWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(final Context context, AttributeSet attrs) {
        long startTime = System.currentTimeMillis();

        // Passing this as root attaches the inflated layout to this FrameLayout, so the
        // findViewById lookups below search it; the inflate time is logged.
        View view = View.inflate(context, R.layout.layout_kd_webview, this);
        long endTime = System.currentTimeMillis();
        PLog.info("KDWebView", "inflate KDWebView use time " + (endTime - startTime));

        webView = view.findViewById(R.id.webview);

        errorView = view.findViewById(R.id.ll_error);

        progressBar = view.findViewById(R.id.progress_bar_loading);
        // Reloads the current URL converted to https; with an Activity context it shows a progress
        // dialog tagged "WEB_RELOADING" and leaves the visibility unchanged, otherwise it swaps
        // back to the web view at once.
        view.findViewById(R.id.btn_reload).setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                getWebViewFrom(KDWebView.this).loadUrl(UrlUtils.toHttps(getWebViewFrom(KDWebView.this).getUrl()));
                if (context instanceof Activity) {
                    UIUtils.createProgressDialogWithTag(((Activity) context).getFragmentManager(), "WEB_RELOADING", true);
                } else {
                    getErrorViewFrom(KDWebView.this).setVisibility(GONE);
                    getWebViewFrom(KDWebView.this).setVisibility(VISIBLE);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Answers whichever callbacks are pending, wrapping the URI in a one-element array for the
     * array form; they are cleared afterwards, so a second call does nothing.
     */
    public void deliverFileResult(Uri url) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(url);
            uploadMessage = null;
        }
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(new Uri[]{url});
            uploadMessageArray = null;
        }
    }

    /**
     * Delivering null is how a WebView file-chooser request is cancelled; the callbacks are
     * cleared just as in deliverFileResult.
     */
    public void cancelFileResult() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public void setUploadMessageArray(ValueCallback<Uri[]> uploadMessageArray) {
        this.uploadMessageArray = uploadMessageArray;
    }

    public void showErrorView() {
        // INVISIBLE keeps the web view's layout space, while showWebView hides the error view with
        // GONE.
        getWebViewFrom(this).setVisibility(INVISIBLE);
        getErrorViewFrom(this).setVisibility(VISIBLE);
    }

    public void showWebView() {
        getWebViewFrom(this).setVisibility(VISIBLE);
        getErrorViewFrom(this).setVisibility(GONE);
    }

    public boolean canGoBack2() {
        return getWebView().canGoBack();
    }

    public void goBack2() {
        getWebView().goBack();
    }

    /**
     * Progress at or below 0 shows the bar and progress at or above its max hides it, e.g. with a
     * max of 100, 0 shows it, 50 leaves its visibility as it is, and 100 hides it.
     */
    public void updateProgress(int progress) {

        if (progress <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (progress >= progressBar.getMax()) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        progressBar.setProgress(progress);
    }

    /**
     * Static accessors that read the fields of the given instance; the reload click handler uses
     * them from its anonymous class.
     */
    public static WebView getWebViewFrom(KDWebView kdWebView) {
        return kdWebView.webView;
    }

    public static View getErrorViewFrom(KDWebView kdWebView) {
        return kdWebView.errorView;
    }

    public boolean isReloadPrePage() {
        return reloadPrePage;
    }

    public void setReloadPrePage(boolean reloadPrePage) {
        this.reloadPrePage = reloadPrePage;
    }
}
