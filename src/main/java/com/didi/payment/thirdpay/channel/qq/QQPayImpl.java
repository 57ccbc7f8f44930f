/*
 * Implements IQQPayApi on top of QqPayUtil, sharing the app id and result callback with
 * QQPayEntryActivity through QQPayCallbackSingleton. registerApp stores the id that the install
 * and support checks and the entry activity depend on, so it must be called before pay. pay builds
 * a JSON order from map entries and passes it to QqPayUtil. Failures found locally are reported at
 * once through deliverResult, and the entry activity feeds the same callback.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.QqPayUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class QQPayImpl implements IQQPayApi {
    public static final String logTag = "QQPay";
    public Context context;

    public QQPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        // A call with a null context or an empty id is ignored, so any earlier id stays in place.
        if (context != null && !TextUtils.isEmpty(appId)) {
            QQPayCallbackSingleton.getInstance().setAppId(appId);
            LogHelper.logWithTagWarning(logTag, "QQ registerApp = " + appId);
        }
    }

    @Override
    public boolean isQQInstalled() {
        // Both this check and isSignSupported pass the stored app id, which is null until
        // registerApp succeeds.
        return QqPayUtil.isInstall(context, QQPayCallbackSingleton.getInstance().getAppId());
    }

    @Override
    public boolean isPaySupported() {
        //always return true
        return true;
    }

    @Override
    public boolean isSignSupported() {
        return QqPayUtil.isSupportApi(context, QQPayCallbackSingleton.getInstance().getAppId());
    }

    @Override
    public void initApp(Context context, String uri) {
        if (context != null && !TextUtils.isEmpty(uri)) {
            try {
                Uri initUri = Uri.parse(uri);
                // NEW_TASK lets a non-activity context, such as an application context, start the
                // view activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, initUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                LogHelper.logWithTagWarning(logTag, "QQ sign uri = " + initUri.toString());
            } catch (Exception e) {
                // A parse or start failure is reported as failureCode to the callback, the same as
                // a null context or empty uri.
                LogHelper.logWithTagWarning(logTag, "QQ sign failure");
                deliverResult(QQPayResult.failureCode);
            }
        } else {
            LogHelper.logWithTagWarning(logTag, "QQ sign failure");
            deliverResult(QQPayResult.failureCode);
        }
    }

    @Override
    public void pay(HashMap<String, Object> params) {
        // Returns after delivering the failure; null params never reach the block below.
        if (!isSignSupported() || !isQQInstalled() || params == null) {
            LogHelper.logWithTagWarning(logTag, "QQ pay failure");
            deliverResult(QQPayResult.failureCode);
            return;
        }

        try {
            JSONObject json = new JSONObject();
            // Map keys are read in lowercase except timeStamp, bargainorId, sigType and sig. A
            // missing key becomes an empty string, and any other value is turned into text by
            // string concatenation.
            json.put("serialNumber", params.get("serialnumber") == null ? "" : "" + params.get("serialnumber"));
            json.put("callbackScheme", params.get("callbackscheme") == null ? "" : "" + params.get("callbackscheme"));
            json.put("pubAcc", params.get("pubacc") == null ? "" : "" + params.get("pubacc"));
            json.put("pubAccHint", params.get("pubacchint") == null ? "" : "" + params.get("pubacchint"));
            json.put("tokenId", params.get("tokenid") == null ? "" : "" + params.get("tokenid"));
            json.put("nonce", params.get("nonce") == null ? "" : "" + params.get("nonce"));
            // The default is the current time in seconds; for example, 5000 ms becomes 5. A
            // supplied value must be a Long, otherwise the cast throws and the failure path below
            // runs.
            json.put("timeStamp", params.get("timeStamp") == null ? System.currentTimeMillis() / 1000L
                                                                  : (Long) params.get("timeStamp"));
            json.put("bargainorId", params.get("bargainorId") == null ? "" : "" + params.get("bargainorId"));
            // The signature type defaults to HMAC-SHA1 when none is given.
            json.put("sigType", params.get("sigType") == null ? "HMAC-SHA1" : "" + params.get("sigType"));
            json.put("sig", params.get("sig") == null ? "" : "" + params.get("sig"));

            // This call returns nothing. Outcomes reported later by the entry activity go to the
            // same callback.
            QqPayUtil.pay(context, json.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logWithTagWarning(logTag, "QQ pay failure");
            deliverResult(QQPayResult.failureCode);
        }
    }

    @Override
    public void unregisterApp() {
        // Only logs; the stored app id and callback stay in the singleton.
        LogHelper.logWithTagWarning(logTag, "QQ unregisterApp");
    }

    @Override
    public void setCallback(IQQPayCallback callback) {
        QQPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public void clearCallback() {
        // After clearing, results from both deliverResult and the entry activity are dropped
        // without notice.
        QQPayCallbackSingleton.getInstance().setCallback(null);
    }

    /**
     * 调用回调
     *
     * @param errCode
     * @param errStr
     */
    public final void deliverResult(int errCode, String... errStr) {
        // Only the first message string is used. For example, deliverResult(failureCode) sends
        // retCode -9999999 with a null retMsg.
        QQPayResult qqPayResult = new QQPayResult();
        qqPayResult.retCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            qqPayResult.retMsg = errStr[0];
        }
        LogHelper.logWithTagWarning(logTag, "QQ onQQPayResult errCode = " + qqPayResult.retCode + " errStr = " + qqPayResult.retMsg);
        // Without a callback, the result is only logged.
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayCallbackSingleton.getInstance().getCallback().onPayResult(qqPayResult);
        }
    }
}
