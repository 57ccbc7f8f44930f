/*
 * Exposes a pay entry to JavaScript as DJHMUPPay that opens a general cashier and reports the
 * outcome through two callbacks. pay() logs an invoke event, rejects null parameters, installs a
 * common proxy that supplies token, user id and language to the payment layer, builds
 * UniversalPayParams from the script's trade id and token, and starts the cashier on the top
 * Activity. The cashier's onFinish maps subCode 1 to success and any other code to the failure
 * callback, with an analytics event for codes 2 and 3.
 */
package com.didi.daijia.driver.hummer.export;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.resource.FusionCacheClient;
import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.ph.foundation.log.PLog;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import java.util.HashMap;
import java.util.Map;

@KeepClassMember
@Component("DJHMUPPay")
public class HMUniPay {
    /**
     * Copied into the wxAppid of every payment request.
     */
    public static final String WX_APP_ID ="YOUR_WX_APP_ID";
    private static final String TAG = "HMUniPay";

    @JsMethod("pay")
    public static void pay(final Context context, PayParams payParams, final JSCallback successCallBack, final JSCallback failCallBack) {

        // Tracked before any check, so calls with null parameters are counted as invocations too.
        OmegaHelper.trackEventWithParams(OmegaHelper.PAY_INVOKE_EVENT,null);
        // A null PayParams ends the call here with errno 1000000; the cashier is never opened.
        if (payParams == null) {
            PLog.debug(TAG,"Pay Params is null");
            if (failCallBack != null) {
                ErrorBean errorBean =  new ErrorBean();
                errorBean.errno = 1000000;
                errorBean.errMsg = "参数错误";
                failCallBack.call(errorBean);
            }
            return;
        }
        PLog.debug(TAG,"HMUniPay pay method invoked: outTradeId=" + payParams.outTradeId);
        // The proxy is set again on each pay() call; getBaseParams reads token and user id each
        // time the payment layer asks, not once here.
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy() {
            @Override
            public HashMap<String, Object> getBaseParams(Context context) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", LogicProxy.getToken2());
                map.put("uid", LogicProxy.getUserId());
                map.put("lang", "zh-CN");
                return map;
            }

            @Override
            public boolean isLogin(Context context) {
                return LogicProxy.isUserLoggedIn();
            }

            @Override
            public void doLogin(Context context) {

            }
        });

        final UniversalPayParams universalParams = new UniversalPayParams();

        universalParams.outTradeId = payParams.outTradeId;
        universalParams.outToken = payParams.outToken;
        universalParams.wxAppid = WX_APP_ID;
        universalParams.tcTerminal = "101-40900-000";

        // An empty trade id or token is only reported to analytics and the cashier is still
        // opened; string concatenation turns a null into the text "null" in the event map.
        if (TextUtils.isEmpty(universalParams.outTradeId) || TextUtils.isEmpty(universalParams.outToken)) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("out_trade_id", "" + universalParams.outTradeId);
            hashMap.put("out_token", "" + universalParams.outToken);
            OmegaHelper.trackEventWithParams(OmegaHelper.PAY_PARAMS_ERROR_EVENT, hashMap);
        }

        FusionEngine.r(BaseApplication.getApplication());
        FusionCacheClient.l(BaseApplication.getApplication());
        // The cashier is started on whatever Activity is on top, not on the Context passed to
        // pay().
        UniversalPayAPI.startGeneralCashier(ActivityMaintenance.getInstance().getTopActivity(), universalParams, new AbsUniversalCallBack() {
            @Override
            public void onFinish(int subCode, String message, HashMap<String, Object> hashMap) {
                // Example: subCode 1 passes the cashier's map to successCallBack; subCode 2 calls
                // failCallBack with errno 1011001, subCode 2 and the message, then tracks a cancel
                // event; subCode 3 does the same but tracks a fail event; any other code sends the
                // failure callback with no event.
                if (subCode == 1) {
                    //pay success
                    PLog.info(TAG, "openUniPay success:" + universalParams.outTradeId);
                    if (successCallBack != null) {
                        successCallBack.call(hashMap);
                    }
                    OmegaHelper.trackEventWithParams(OmegaHelper.PAY_SUCCESS_EVENT,null);
                } else {
                    //cancel
                    PLog.info(TAG, "openUniPay cancel:" + universalParams.outTradeId);
                    if (failCallBack != null) {
                        ErrorBean errorBean =  new ErrorBean();
                        errorBean.errno = 1011001;
                        errorBean.subCode = subCode;
                        errorBean.errMsg = message;
                        failCallBack.call(errorBean);
                    }
                    if (subCode == 2) {
                        OmegaHelper.trackEventWithParams(OmegaHelper.PAY_CANCEL_EVENT,null);
                    } else if (subCode == 3){
                        OmegaHelper.trackEventWithParams(OmegaHelper.PAY_FAIL_EVENT,null);
                    }
                }
            }
        });

    }

    @KeepClassMember
    public static class ErrorBean {
        public int errno;
        public int subCode;
        public String errMsg;
    }


    @KeepClassMember
    public static class PayParams {
        public String outTradeId;
        public String outToken;

        @NonNull
        @Override
        public String toString() {
            return "PayParams{" +
                    "outTradeId='" + outTradeId + '\'' +
                    ", outToken='" + outToken + '\'' +
                    '}';
        }
    }

}
