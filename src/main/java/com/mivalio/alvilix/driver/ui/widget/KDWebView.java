/*
 * Wraps a WebView with an error view, a progress bar and a reload button inflated from one layout.
 * Callers feed page progress to updateProgress and switch between page and error with showError
 * and hideError. Pending file-chooser callbacks for both the single-Uri and the Uri-array forms
 * are stored by the openFileChooser methods. Each callback is later answered once, by
 * onFileSelected or by clearFileCallbacks with null, and then dropped so it is never answered
 * twice.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mivalio.alvilix.driver.R;

import java.io.File;

public class KDWebView extends FrameLayout {

    /**
     * Only stored and returned here.
     */
    private boolean reloadPrePage = false;
    WebView webView;
    View mErrorView;
    private ProgressBar mProgressBar;

    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackL;

    public KDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public KDWebView(Context context) {
        this(context, null);
    }

    public KDWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        View root = inflate(context, R.layout.layout_kd_webview, this);

        webView = (WebView) root.findViewById(R.id.webview);
        mErrorView = root.findViewById(R.id.ll_error);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progress_bar_loading);
        // The reload listener gets this view and the context. This class does not define what it
        // does.
        root.findViewById(R.id.btn_reload).setOnClickListener(new ReloadClickListener(this, context));
    }

    /**
     * Works against the bar's max: with max 100, a value of 0 shows the bar, 50 leaves its
     * visibility alone, and 100 hides it. The progress value is set in every case. INVISIBLE keeps
     * the bar's space in the layout.
     */
    public void updateProgress(int process) {
        if (process <= 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (process >= mProgressBar.getMax()) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        mProgressBar.setProgress(process);
    }

    public void showError() {
        // INVISIBLE keeps the WebView's size and layout while the error view covers its area.
        webView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        webView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isReloadPrePage() {
        return reloadPrePage;
    }

    public void setReloadPrePage(boolean reloadPrePage) {
        this.reloadPrePage = reloadPrePage;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        fileCallback = uploadMsg;
    }

    public void openFileChooserForL(ValueCallback<Uri[]> filePathCallback) {
        fileCallbackL = filePathCallback;
    }

    /**
     * Answers each pending callback with null, which tells the WebView no file was chosen, then
     * drops it so it cannot be answered again.
     */
    public void clearFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackL != null) {
            fileCallbackL.onReceiveValue(null);
            fileCallbackL = null;
        }
    }

    /**
     * Both callbacks get the same path. An empty path gives a null Uri, and the array variant
     * then receives null instead of an array.
     */
    public void onFileSelected(String filePath) {
        if (fileCallback != null) {
            Uri uri = !TextUtils.isEmpty(filePath) ? Uri.fromFile(new File(filePath)) : null;
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        }
        if (fileCallbackL != null) {
            Uri uri = !TextUtils.isEmpty(filePath) ? Uri.fromFile(new File(filePath)) : null;
            fileCallbackL.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            fileCallbackL = null;
        }
    }

    /**
     * Both navigation calls go straight to the inner WebView.
     */
    public boolean canGoBack() {
        return getWebView().canGoBack();
    }

    public void goBack() {
        getWebView().goBack();
    }
}
