package com.didi.payment.base.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.R;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A payment web page: the title bar over the web view, opening the page of its {@link WebModel}
 * (the "WEB_MODEL" extra, or the "URL" and "TITLE" extras). A page with a back url ends as done
 * when it reaches it, one with a cancel url ends as given up; back goes back in the page first.
 * A page that fails to load shows why in place of the web view.
 */
public class PayBaseWebActivity extends BaseHybridableActivity {

    /** Query parameters the host adds to every page a payment web screen opens, as "a=1&b=2". */
    public static String webBaseParam;

    public CommonTitleBar titleBar;
    public FusionWebView webView;
    public View errorView;

    private WebModel webModel;
    private FusionWebViewClient fusionWebViewClient;
    private final List<OverrideUrlLoader> overrideUrlLoaders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initValues()) {
            return;
        }
        setContentView(R.layout.pay_base_activity_web);
        titleBar = findViewById(R.id.web_title_bar);
        webView = findViewById(R.id.web_view);
        errorView = findViewById(R.id.web_error_view);
        if (webModel != null) {
            titleBar.setTitle(webModel.title);
        }
        titleBar.setLeftImage(com.didi.daijia.driver.R.drawable.common_title_bar_btn_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        fusionWebViewClient = new PageClient();
        webView.setWebViewClient(fusionWebViewClient);
        loadContent();
    }

    /**
     * Reads the page to open from the intent; without a url the screen ends as given up and
     * false is returned.
     */
    public boolean initValues() {
        Intent intent = getIntent();
        WebModel model = null;
        if (intent != null && intent.hasExtra("WEB_MODEL")) {
            model = (WebModel) intent.getSerializableExtra("WEB_MODEL");
        } else if (intent != null && intent.hasExtra("URL")) {
            model = new WebModel(intent.getStringExtra("TITLE"), intent.getStringExtra("URL"));
        }
        if (model == null || TextUtils.isEmpty(model.url)) {
            finishWithResultCodeCanceled();
            return false;
        }
        setWebModel(model);
        return true;
    }

    public void setWebModel(WebModel webModel) {
        this.webModel = webModel;
    }

    public WebModel getWebModel() {
        return webModel;
    }

    /** Opens the model's url, with the host's base parameters; a form body is posted to it. */
    public void loadContent() {
        String url = webModel.url;
        if (!TextUtils.isEmpty(webBaseParam)) {
            url += (url.contains("?") ? "&" : "?") + webBaseParam;
        }
        if (!TextUtils.isEmpty(webModel.postData)) {
            webView.postUrl(url, webModel.postData.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    public FusionWebViewClient getFusionWebViewClient() {
        return fusionWebViewClient;
    }

    /** Asked, in the order added, before the page goes to a url. */
    public void addOverrideUrlLoader(OverrideUrlLoader loader) {
        overrideUrlLoaders.add(loader);
    }

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    public void finishWithResultCodeOK() {
        setResult(RESULT_OK);
        finish();
    }

    public void finishWithResultCodeCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResultCodeCanceled();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Whether the url ends the page: its back url as done, its cancel url as given up. */
    private boolean endsPage(String url) {
        if (webModel == null) {
            return false;
        }
        if (!TextUtils.isEmpty(webModel.backUrl) && url.startsWith(webModel.backUrl)) {
            finishWithResultCodeOK();
            return true;
        }
        if (!TextUtils.isEmpty(webModel.cancelUrl) && url.startsWith(webModel.cancelUrl)) {
            finishWithResultCodeCanceled();
            return true;
        }
        return false;
    }

    private void showError(int imageRes, int textRes) {
        ((ImageView) findViewById(R.id.web_error_image)).setImageResource(imageRes);
        ((TextView) findViewById(R.id.web_error_text)).setText(textRes);
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private class PageClient extends FusionWebViewClient {

        PageClient() {
            super(PayBaseWebActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            for (OverrideUrlLoader loader : overrideUrlLoaders) {
                if (loader.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            return endsPage(url) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url != null) {
                endsPage(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                showError(R.drawable.pay_base_icon_webview_error_connectfail,
                        R.string.pay_base_webview_error_connectfail);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (!request.isForMainFrame()) {
                return;
            }
            if (errorResponse.getStatusCode() == 404) {
                showError(R.drawable.pay_base_icon_webview_error_notfound, R.string.pay_base_webview_error_notfound);
            } else if (errorResponse.getStatusCode() >= 500) {
                showError(R.drawable.pay_base_icon_webview_error_busy, R.string.pay_base_webview_error_busy);
            }
        }
    }
}
