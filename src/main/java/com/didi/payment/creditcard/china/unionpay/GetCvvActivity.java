/*
 * A screen that collects a card's CVV inside a local web page and returns a payment token to the
 * caller. It takes an input token from the intent and loads a bundled checkout page, either the
 * live or the sandbox one depending on the environment. Once the page finishes loading, it calls
 * the page's showPayView with that token. The pay button calls the page's getCardToken, and the
 * page answers through the "Android" bridge's setToken, which sets RESULT_OK and finishes. The
 * close button finishes with RESULT_CANCELED.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.china.utils.RavenUtils;
import com.didi.payment.creditcard.china.utils.TestEnvironmentUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GetCvvActivity extends FusionWebActivity {
    public FusionWebView webView;
    public TextView payButton;
    public ImageView closeButton;

    /**
     * Stays empty when the intent has no "token" extra, and the page then receives
     * showPayView("").
     */
    public String token = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cvv);
        Intent intent = getIntent();

        if (intent.hasExtra("token")) {
            token =  intent.getStringExtra("token");
        }


        webView = (FusionWebView) findViewById(R.id.webview_input_cvv);
        payButton = (TextView) findViewById(R.id.tv_pay);
        closeButton = (ImageView) findViewById(R.id.iv_get_cvv_close);

        // The two branches differ only in which asset file is loaded; the rest of the flow is the
        // same.
        if (TestEnvironmentUtils.isOnline(this)) {
            webView.loadUrl("file:///android_asset/lianlian_token_pay_checkout_page.html");
        } else {
            webView.loadUrl("file:///android_asset/lianlian_token_pay_checkout_page_sandbox.html");
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dataIntent = new Intent();
                setResult(RESULT_CANCELED, dataIntent);
                finish();
            }
        });

        webView.setWebViewClient(new FusionWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                // token 作为转义后的 JS 字符串传入
                webView.evaluateJavascript("javascript:showPayView(" + JSONObject.quote(token) + ");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page for the card token. The answer comes back through
                // WebAppInterface.setToken, not through this callback.
                webView.evaluateJavascript("javascript:getCardToken();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        // Exposes setToken and showToast to page scripts under the global name "Android".
        webView.addJavascriptInterface(new GetCvvActivity.WebAppInterface(this), "Android");

        Map<String,Object> showExtraInfo = new HashMap<>();
        showExtraInfo.put("token", token);
        RavenUtils.trackEventWithParams("lianlian_get_cvv_sw",showExtraInfo);
    }

    public static class WebAppInterface {
        public Activity activity;

        public WebAppInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void setToken(String token) {
            // Hands the token back as the "payToken" extra with RESULT_OK and closes the screen.
            // The same token is also sent with the pay tracking event.
            Intent dataIntent = new Intent();
            Map<String,Object> showExtraInfo = new HashMap<>();
            showExtraInfo.put("token", token);
            RavenUtils.trackEventWithParams("lianlian_get_cvv_pay",showExtraInfo);
            dataIntent.putExtra("payToken", token);
            activity.setResult(RESULT_OK, dataIntent);
            activity.finish();
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // Lets the page show a short native toast.
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
        }
    }

}
