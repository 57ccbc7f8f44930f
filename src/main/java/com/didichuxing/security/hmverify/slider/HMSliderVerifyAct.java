package com.didichuxing.security.hmverify.slider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.didi.onehybrid.FusionWebActivity;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didichuxing.security.hmverify.HMVerifyConst;
import com.didichuxing.security.hmverify.HMVerifySDK;

/**
 * The slider captcha's screen: the captcha page (for the token the gateway gave) in a hybrid web
 * view, whose {@link HMSliderVerifyModule} hands the result back to the caller waiting in
 * {@link HMVerifySDK}; leaving the screen before that ends the check as cancelled.
 */
public class HMSliderVerifyAct extends FusionWebActivity {

    /** The result of a check the user left before the page ended it (a code chosen here). */
    public static final int CODE_CANCELED = 10003;

    static final String EXTRA_PARAM = "hm_verify_param";
    static final String EXTRA_REQUEST_ID = "hm_verify_request_id";

    HMSliderVerifyParam verifyParam;
    String requestId;
    /** Whether the page has handed back its result. */
    boolean finishedByPage;

    public static void launch(Context context, HMSliderVerifyParam param, String requestId, String token) {
        Intent intent = new Intent(context, HMSliderVerifyAct.class);
        intent.setData(Uri.parse(HMVerifyConst.captchaUrl + "?appid=" + token + "&userLanguage=" + param.lang));
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        verifyParam = (HMSliderVerifyParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        super.onCreate(savedInstanceState);
        final HMSliderVerifyHook hook = new HMSliderVerifyHook();
        getWebView().setWebViewClient(new FusionWebViewClient(this) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = hook.interceptRequest(HMSliderVerifyAct.this, url);
                return response != null ? response : super.shouldInterceptRequest(view, url);
            }
        });
    }

    /** The page's result: it goes to the waiting caller and the screen closes. */
    void finishWithResult(HMSliderVerifyData data, int numOfSlides, long timeConsuming) {
        finishedByPage = true;
        HMSliderVerifyReport.trackExitSdkDetail(verifyParam, requestId, data.getCode(), data.getMessage(),
                numOfSlides, timeConsuming);
        HMVerifySDK.dispatchPendingData(data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (!finishedByPage) {
            HMSliderVerifyReport.trackExitSdk(verifyParam, requestId, CODE_CANCELED, "用户取消");
            HMVerifySDK.dispatchPendingData(new HMSliderVerifyData.Builder().setCode(CODE_CANCELED)
                    .setMessage("用户取消").build());
        }
        super.onDestroy();
    }
}
