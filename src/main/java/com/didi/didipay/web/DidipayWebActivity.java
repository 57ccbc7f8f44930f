package com.didi.didipay.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.web.hybird.DJJSBridge;
import com.didi.didipay.web.hybird.DidipayFusionUtils;
import com.didi.didipay.web.hybird.DidipayWebView;

/**
 * DiDi Pay's web page (extra "didipay_extra_key_model", a DidipayWebParams): the page's url in a
 * DidipayWebView under its ticket. The page ends with one of the KEY_RESULT_* result codes (the
 * DDPSDKCode values the sign flows compare against); a page closed without a result ends as
 * cancelled, and the callback the page SDK keeps for it gets that answer.
 */
public class DidipayWebActivity extends Activity implements DJJSBridge.WebViewListener {

    public static final int KEY_RESULT_CANCEL = 0x00020001;
    public static final int KEY_RESULT_SUCCESS = 0x00020002;
    public static final int KEY_RESULT_FAIL = 0x00020003;

    public DidipayWebView webView;
    public DidipayWebParams webParams;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webParams = (DidipayWebParams) getIntent().getSerializableExtra("didipay_extra_key_model");
        if (webParams == null || TextUtils.isEmpty(webParams.url)) {
            answer(DDPSDKCode.DDPSDKCodeFail, "url is empty");
            finish();
            return;
        }
        DidipayFusionUtils.register();
        webView = new DidipayWebView(this);
        webView.setWebViewListener(this);
        setContentView(webView);
        webView.loadUrl(webParams.url);
    }

    @Override
    public void onClose() {
        answer(DDPSDKCode.DDPSDKCodeCancel, "");
        finish();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        onClose();
    }

    /** Answers the page SDK's callback for this page once and sets the matching result code. */
    private void answer(DDPSDKCode code, String msg) {
        if (answered) {
            return;
        }
        answered = true;
        setResult(code.getCode());
        DidipayPageSDK.CalledCallBack callBack = DidipayPageSDK.getCallBack();
        if (callBack != null) {
            callBack.onComplete(code, msg, webParams == null ? null : webParams.extInfo);
        }
        DidipayPageSDK.clearCallBack();
    }

    @Override
    protected void onDestroy() {
        answer(DDPSDKCode.DDPSDKCodeCancel, "");
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
