/*
 * Activity that receives QQ wallet payment results and relays them to the payment code. It builds
 * the QQ open API with the QQ app id stored on DIDIPay, or a built-in id when none is set, and
 * then lets the API parse the intent and call onOpenResponse. That method tells ThirdPayReceiver
 * first; for payment responses it then calls DIDIPay's PayCallback and QQ completion listener
 * before closing the screen.
 */
package com.didi.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.ThirdPayReceiver;
import com.didi.sdk.log.Logger;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    /**
     * 未配置QQ appid时使用的默认appid。
     */
    private static final String sQQPayAppId = "YOUR_QQ_APP_ID";

    private IOpenApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 在API 26上不锁定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String qqAppID = DIDIPay.getInstance().getQQAppID();
        // api must be created here because onNewIntent reuses it for later intents.
        api = OpenApiFactory.getInstance(this, TextUtils.isEmpty(qqAppID) ? sQQPayAppId : qqAppID);
        // Parsing errors are printed and swallowed so that a bad intent does not crash the
        // activity.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent rather than the one that first started
        // the activity.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        ThirdPayReceiver.onQQResponse(response);
        // Only PayResponse results reach the DIDIPay callbacks, and the instanceof test also
        // excludes null. Other response types go only to ThirdPayReceiver.
        if (response != null && response instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) response;
            String str = "" + " apiName:" + payResponse.apiName + " serialnumber:" +
                    payResponse.serialNumber
                    + " isSucess:" + payResponse.isSuccess() + " retCode:" + payResponse.retCode +
                    " retMsg:" + payResponse.retMsg;
            Logger.d("Plugin" + str);
            if (DIDIPay.getInstance().getPayCallback() != null) {
                if (payResponse.isSuccess()) {
                    DIDIPay.getInstance().getPayCallback().onSuccess();
                } else {
                    // A failure passes QQ's retCode and retMsg straight to onFail, so the codes
                    // follow QQ's meanings, not WeChat's.
                    DIDIPay.getInstance().getPayCallback().onFail(payResponse.retCode, payResponse.retMsg);
                }
            }
            if(DIDIPay.getInstance().getQQPayCompleteListener()!=null){
                DIDIPay.getInstance().getQQPayCompleteListener().onComplete(response);
            }
        }

        // Runs for every response, paid or not, so the screen closes once the result has been
        // dispatched.
        finish();
    }


}
