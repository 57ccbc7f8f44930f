/*
 * Receives the intent that the openpay SDK sends back, lets IOpenApi parse it, and forwards the
 * resulting BaseResponse to the callback held in QQPayCallbackSingleton. IOpenApi is built with
 * the app id from that singleton, so QQPayImpl.registerApp must have run first. The activity
 * finishes itself after handling a response.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.LogHelper;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    public static final String logTag = "QQPay";
    public IOpenApi openApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logWithTag(logTag, "QQPay onCreate");

        // Portrait is requested on every API level except 26 (O), where the orientation is left
        // alone.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This needs the app id stored by registerApp. If the factory returns null, the activity
        // closes without reporting any result.
        openApi = OpenApiFactory.getInstance(this, QQPayCallbackSingleton.getInstance().getAppId());
        try {
            if (openApi != null) {
                openApi.handleIntent(getIntent(), this);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogHelper.logWithTag(logTag, "QQPay onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            openApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        LogHelper.logWithTag(logTag, "QQPay onOpenResponse");
        // When no callback is registered nothing is reported, but the activity still finishes
        // below.
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayResult qqPayResult = new QQPayResult();
            if (response != null) {
                qqPayResult.retCode = response.retCode;
                qqPayResult.retMsg = response.retMsg;
            } else {
                // A null response becomes failureCode with an empty message, so the callback never
                // receives a null retMsg on this path.
                qqPayResult.retCode = QQPayResult.failureCode;
                qqPayResult.retMsg = "";
            }
            QQPayCallbackSingleton.getInstance().getCallback().onPayResult(qqPayResult);
        }
        try {
            finish();
        } catch (Exception e) {
        }
    }
}
