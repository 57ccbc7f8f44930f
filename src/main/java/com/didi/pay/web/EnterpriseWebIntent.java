/*
 * Web page proxy that registers one JS function, rearUseCarReasonBack, whose callback ignores its
 * arguments and closes the page. finishWithResult sends a local broadcast with action
 * com.didi.pay.enterprise and no extras, then finishes mActivity, so listeners learn only that the
 * page returned.
 */
package com.didi.pay.web;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

@ServiceProvider({AbsPlatformWebPageProxy.class})
@Keep
public class EnterpriseWebIntent extends WebActivityIntent {

    private static final String MODULE = "EnterpriseWebIntent";

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> jsCallBackMap = new HashMap<String, IPlatformWebPageProxy.JsExeCallBack>();
        jsCallBackMap.put("rearUseCarReasonBack", new UseCarReasonBack());
        return jsCallBackMap;
    }

    public class UseCarReasonBack implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void onCallBack(String function, JSONObject jsonObject) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        PayLogUtils.info("HummerPay", "EnterpriseWebIntent", "finishWithResult.");
        // No result data and no setResult call are used. The broadcast alone signals completion,
        // and only receivers registered with LocalBroadcastManager in this process get it.
        Intent intent = new Intent();
        intent.setAction("com.didi.pay.enterprise");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.finish();
    }

}
