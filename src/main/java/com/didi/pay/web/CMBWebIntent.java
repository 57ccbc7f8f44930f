/*
 * Web page proxy, registered as an AbsPlatformWebPageProxy service, that exposes one JS function,
 * initCmbSignNetPay, and closes the page when that function reports a final pay status.
 * InitCmbSign reads pay_status from the page's JSON. Statuses "1" and "2" schedule
 * finishWithResult two seconds later on the main handler, and finishWithResult broadcasts a
 * PayResult locally and then finishes mActivity.
 */
package com.didi.pay.web;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.pay.model.PayResult;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider({AbsPlatformWebPageProxy.class})
public class CMBWebIntent extends WebActivityIntent {

    private static final String MODULE = "CMBWebIntent";

    public static final String BANK_PAY_RESULT = "BANK_PAY_RESULT";

    @Override
    public HashMap<String, JsExeCallBack> getJsFunctions() {
        HashMap<String, JsExeCallBack> jsCallBackMap = new HashMap<>();
        jsCallBackMap.put("initCmbSignNetPay", new InitCmbSign());
        return jsCallBackMap;
    }

    public class InitCmbSign implements IPlatformWebPageProxy.JsExeCallBack {


        @Override
        public void onCallBack(String function, JSONObject jsonObject) {
            // A null payload is logged, tracked and reported, then ignored, so the page stays
            // open.
            if (jsonObject == null) {
                PayLogUtils.error("HummerPay", "CMBWebIntent", "callback jsonObject is null.");
                PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "InitCmbSign callback invalid", "callback jsonObject is null.").track();
                UPRavenUtil.trackError2("CMBWebIntent_InitCmbSign_callback_invalid", "callback jsonObject is null");
                return;
            }
            // Without a pay_status key nothing happens. "1" finishes with result 1 and "2" with
            // result 0. "0" is left alone, and any other value is only reported.
            if (jsonObject.has("pay_status")) {
                String payStatus = jsonObject.optString("pay_status");
                PayLogUtils.info("HummerPay", "CMBWebIntent", "pay_status: " + payStatus);
                if ("0".equals(payStatus)) {
                    // 无需处理
                } else if ("1".equals(payStatus)) {
                    // The finish runs 2000 ms after the callback, on the main thread, so
                    // finishWithResult touches mActivity on the UI thread.
                    UIThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult(1);
                        }
                    }, 2000);
                } else if ("2".equals(payStatus)) {
                    UIThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithResult(0);
                        }
                    }, 2000);
                } else {
                    PayLogUtils.error("HummerPay", "CMBWebIntent", "unknown pay_status: " + payStatus);
                    PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "InitCmbSign callback invalid", "unknown pay_status: " + payStatus).track();
                    UPRavenUtil.trackError2("CMBWebIntent_InitCmbSign_callback", "unknown pay_status: " + payStatus);
                }
            }
        }
    }

    private void finishWithResult(int resultCode) {
        PayLogUtils.info("HummerPay", "CMBWebIntent", "finishWithResult: " + resultCode);
        PayResult result = new PayResult();
        result.result = resultCode;
        Intent intent = new Intent();
        // Receivers listening for action com.didi.pay.bank.web read the PayResult under
        // BANK_PAY_RESULT. The broadcast goes out before finish and, through
        // LocalBroadcastManager, stays inside this process.
        intent.putExtra(BANK_PAY_RESULT, result);
        intent.setAction("com.didi.pay.bank.web");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.finish();
    }
}
