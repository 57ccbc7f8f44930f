package com.didi.universal.pay.sdk.method.bankPay;

import android.app.Activity;
import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.universal.pay.sdk.web.WebActivityIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The bank's pay page of the universal cashier: the page reports the bank's "pay_status"
 * ("initCmbSignNetPay"); "1" (paid) closes it with RESULT_OK, "2" (failed) with RESULT_CANCELED,
 * each with the status in "pay_status"; "0" (still paying) leaves it open.
 */
@ServiceProvider({AbsPlatformWebPageProxy.class})
public class BankPayIntent extends WebActivityIntent {

    public static final String EXTRA_PAY_STATUS = "pay_status";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = new HashMap<>();
        functions.put("initCmbSignNetPay", new IPlatformWebPageProxy.JsExeCallBack() {
            @Override
            public void onCallBack(String function, JSONObject jsonObject) {
                String status = jsonObject == null ? null : jsonObject.optString(EXTRA_PAY_STATUS);
                if ("1".equals(status) || "2".equals(status)) {
                    Intent data = new Intent().putExtra(EXTRA_PAY_STATUS, status);
                    mActivity.setResult("1".equals(status) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                    mActivity.finish();
                }
            }
        });
        return functions;
    }
}
