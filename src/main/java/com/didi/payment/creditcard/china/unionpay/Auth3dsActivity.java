/*
 * Opens the page whose address arrives in the "url" intent extra inside a hybrid web view, with
 * JavaScript on and a loading dialog shown until the first page finishes. Each finished page is
 * checked against a set of result-page rules. The first match sets authFinished and closes the
 * activity one second later. finish() always returns RESULT_OK with an "auth_result" extra, so
 * callers must read that extra, not the result code: 0 after a result page was reached, 1 for any
 * earlier exit, including the close button.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.creditcard.R;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public class Auth3dsActivity extends FusionWebActivity {

    public ProgressDialogFragment loadingDialog;
    public FusionWebView webView;
    public ImageView closeButton;

    /**
     * Set only in onPageFinished. It picks the "auth_result" value in finish() and also stops a
     * second delayed finish from being scheduled when several result pages load.
     */
    public boolean authFinished = false;
    /**
     * True only between showing the dialog and the first onPageFinished, so later page loads do
     * not dismiss the dialog again.
     */
    public boolean loading = false;

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any earlier dialog is dismissed before a new one replaces it, so this field only ever holds
     * the dialog on screen.
     */
    private void showLoadingDialog(String desc) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setContent(desc, true);
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void finish() {
        // Every exit path (the close button, the delayed runnable, a back press through Activity's
        // default handling) goes through here, so the extra is always set.
        Intent intent = new Intent();
        if (authFinished) {
            intent.putExtra("auth_result", 0);
        } else {
            intent.putExtra("auth_result", 1);
        }
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3ds_auth);
        Intent intent = getIntent();
        // Without the extra nothing is loaded and the close button gets no listener; only a toast
        // is shown, and finish() will report 1.
        if (intent.hasExtra("url")) {
            String url = intent.getStringExtra("url");
            webView = findViewById(R.id.webview_3ds);
            closeButton = findViewById(R.id.iv_3ds_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            showLoadingDialog("loading");
            loading = true;

            webView.setWebViewClient(new FusionWebViewClient(webView) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (loading) {
                        dismissLoadingDialog();
                        loading = false;
                    }
                    // getPath() can be null for some URLs, which is why the path test checks for
                    // null first.
                    String path = Uri.parse(url).getPath();
                    // A page counts as a result when its URL starts with one of three fixed
                    // prefixes, or its path contains "success". For example, a URL whose path is
                    // /pay/success matches through the path rule alone.
                    if (url.startsWith("https://gacashier.lianlianpay-inc.com/?key=") 
                            || url.startsWith("https://www.mobility-app.example")
                            || (path != null && path.contains("success"))
                            || url.startsWith("https://doc.lianlianpay.com")) {
                        // A result page has loaded: mark the auth as done and close once
                        if (authFinished == false) {
                            authFinished = true;
                            // The Handler binds to the looper of the calling thread, which is the
                            // UI thread for WebViewClient callbacks. The 1000 ms delay leaves the
                            // result page visible for a second before closing.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000L);
                        }
                    }
                    // Calling super keeps FusionWebViewClient's own page-finished handling after
                    // this check.
                    super.onPageFinished(view, url);
                }
            });
        } else {
            authFinished = false;
            Toast.makeText(getApplicationContext(), "WebActivity can not get WebViewModel from extra data, exit.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
