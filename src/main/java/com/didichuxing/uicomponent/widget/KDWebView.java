/*
 * Frame layout that wraps a WebView inflated from a layout, together with a loading progress bar
 * and an error view that has a reload button. Callers switch between the page and the error view
 * with showWebView and showError, feed load progress into updateProgress, and use canGoBack2 and
 * goBack2 for history. A file-chooser callback can be parked with setFileCallback. It is answered
 * once, by onFileSelected or cancelFileChooser, which both then clear it.
 */
package com.didichuxing.uicomponent.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didichuxing.uicomponent.R;

import java.io.File;

public class KDWebView extends FrameLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;
    /**
     * Held until a file result or a cancel arrives, then set back to null so it fires only once.
     */
    private ValueCallback<Uri> fileCallback;

    public KDWebView(Context context) {
        this(context, null);
    }

    public KDWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor ends here, so the child views are resolved before any other method
        // uses them.
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = inflate(context, R.layout.uicomponent_view_webview, this);
        webView = (WebView) root.findViewById(R.id.webview);
        errorView = root.findViewById(R.id.ll_error);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar_loading);

        root.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the URL currently shown and swaps the error view back out for the page.
                webView.loadUrl(webView.getUrl());
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    public WebView getWebView(){
        return webView;
    }

    public void setFileCallback(ValueCallback<Uri> valueCallback){
        this.fileCallback=valueCallback;
    }

    public void showError(){
        // INVISIBLE keeps the WebView's layout space while the error view is shown.
        webView.setVisibility(INVISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    public void showWebView(){
        webView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    /**
     * With a max of 100, progress 0 shows the bar, 50 leaves its visibility as it was, and 100
     * hides it. The value is set either way.
     */
    public void updateProgress(int progress){
        if(progress <= 0){
            progressBar.setVisibility(VISIBLE);
        }

        if(progress >= progressBar.getMax()){
            progressBar.setVisibility(INVISIBLE);
        }
        progressBar.setProgress(progress);
    }

    public void onFileSelected(String path){
        if(fileCallback!=null){
            // A null or empty path is delivered as a null Uri, meaning no file was picked.
            Uri uri=TextUtils.isEmpty(path)?null:Uri.fromFile(new File(path));
            fileCallback.onReceiveValue(uri);
            // Cleared so a later call cannot answer the same callback twice.
            fileCallback=null;
        }
    }

    public void cancelFileChooser(){
        if(fileCallback!=null){
            fileCallback.onReceiveValue(null);
            fileCallback=null;
        }
    }

    public boolean canGoBack2(){
        return getWebView().canGoBack();
    }

    public void goBack2(){
        getWebView().goBack();
    }
}
