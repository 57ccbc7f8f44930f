package com.didi.payment.mpgs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/**
 * The 3-D Secure page: shows the issuer's check (the HTML it is given) and ends when the check
 * sends the page to the gateway's return address (scheme "gatewaysdk"), with the check's result
 * under EXTRA_ACS_RESULT. Going back gives it up. A page without HTML ends at once.
 */
public class Gateway3DSecureActivity extends FragmentActivity {

    public static final String EXTRA_HTML = "com.didi.payment.mpgs.HTML";
    public static final String EXTRA_TITLE = "com.didi.payment.mpgs.TITLE";
    public static final String EXTRA_ACS_RESULT = "com.didi.payment.mpgs.ACS_RESULT";
    public static final String REDIRECT_SCHEME = "gatewaysdk";

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String html = getIntent().getStringExtra(EXTRA_HTML);
        if (TextUtils.isEmpty(html)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (REDIRECT_SCHEME.equals(uri.getScheme())) {
                    complete(uri.getQueryParameter("acsResult"));
                    return true;
                }
                return false;
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void complete(String acsResult) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ACS_RESULT, acsResult);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
