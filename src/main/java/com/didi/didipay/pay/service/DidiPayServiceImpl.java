/*
 * Implements IDidiPayService and registers itself as its provider through the ServiceProvider
 * annotation. Each method forwards its arguments to DidipayPageSDK, or to DidipayTask for pay2,
 * and wraps the caller's callback in an anonymous adapter. Page results go through notifyCallback,
 * which drops them when the caller passed no callback. bindCard and verifyPwd first merge
 * DidipayCommUtils common parameters into the result map. No state is kept between calls.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayCommUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(IDidiPayService.class)
public class DidiPayServiceImpl implements IDidiPayService {

    /**
     * Empty: nothing is set up here, and no other method in this class depends on init having been
     * called.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void openPage(Context context, @NonNull final DDPSDKPageParams pageParams, final DiDiPayCompleteCallBack completeCallBack) {
        // The adapter converts the SDK's own CompletionCallBack type into the caller's callback;
        // code, msg and params pass through unchanged.
        DidipayPageSDK.openPageWithParams(context, pageParams, new DidipayPageSDK.CompletionCallBack() {

            @Override
            public void onComplete(DDPSDKCode code, String msg, Map params) {
                notifyCallback(completeCallBack, code, msg, params);
            }
        });
    }

    @Override
    public void bindCard(Context context, @NonNull DDPSDKBindCardParams bindCardParams, final DiDiPayCompleteCallBack completeCallBack) {
        DidipayPageSDK.bindCardWithParams(context, bindCardParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map params) {
                // Replacing a null map lets putAll run, so the caller receives a map here rather
                // than null.
                if (params == null) {
                    params = new HashMap<>();
                }
                // Common parameters are merged after the page's own entries, so a key present in
                // both ends up with the common value.
                params.putAll(DidipayCommUtils.getCommonParams());
                notifyCallback(completeCallBack, code, msg, params);
            }
        });
    }

    @Override
    public void openNativeWeb(Context context, String url, String title, Map<String, String> params, final DiDiPayCompleteCallBack completeCallBack) {
        DidipayPageSDK.openNativeWeb(context, url, title, params, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map params) {
                notifyCallback(completeCallBack, code, msg, params);
            }
        });
    }

    @Override
    public void pay2(Context context, DDPSDKPayParams payParams, final DiDiPayCallBack callBack) {
        // Each of the three task outcomes maps to the method of the same name on the caller's
        // callback, and is skipped when callBack is null.
        DidipayTask.getInstance().pay(context, payParams, new DidipayTask.CallBack() {
            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    @Override
    public void verifyPwd(Context context, @NonNull DDPSDKVerifyPwdPageParams verifyPwdPageParams, final DiDiPayCompleteCallBack completeCallBack) {
        DidipayPageSDK.verifyPwdNativeWithParams(context, verifyPwdPageParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map params) {
                // Same null handling and merge as bindCard, so a result that arrives with no map
                // still reaches the caller as a map of common parameters.
                if (params == null) {
                    params = new HashMap<>();
                }
                params.putAll(DidipayCommUtils.getCommonParams());
                notifyCallback(completeCallBack, code, msg, params);
            }
        });
    }

    @Override
    public void openBiometricView(Context context, DDPSDKOpenBiometricViewParams openBiometricViewParams, final DiDiPayCompleteCallBack completeCallBack) {
        DidipayPageSDK.handleBiometricPay(context, openBiometricViewParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map params) {
                notifyCallback(completeCallBack, code, msg, params);
            }
        });
    }

    @Override
    public void signCard(Context context, @NonNull DDPSDKSignCardPageParams signCardPageParams, final DiDiPayCompleteCallBack completeCallBack) {
        DidipayPageSDK.signCardWithParams(context, signCardPageParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map params) {
                notifyCallback(completeCallBack, code, msg, params);
            }
        });
    }

    /**
     * Shared null check for every page result; the raw Map is passed on exactly as received.
     */
    public final void notifyCallback(DiDiPayCompleteCallBack callback, DDPSDKCode code, String msg, Map params) {
        if (callback != null) {
            callback.onComplete(code, msg, params);
        }
    }

}
