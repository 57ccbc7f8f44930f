/*
 * Verifies the user's payment password through DiDiPaySDK and maps the SDK outcome to the shared
 * codes 0 success, 1 failure and 2 cancel. verify picks a token, opens the SDK password page and
 * forwards the outcome through deliverResult.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePayMethod extends PayMethod {

    public ChangePayMethod(int channelID, Context context) {
        super(channelID, context);
    }

    /**
     * 验证输入密码
     * @param params 所需的参数列表
     * @param callback 输入密码的结果回调
     */
    @Override
    public void verify(Map<String, Object> params, final ResultCallback callback) {
        DDPSDKVerifyPwdPageParams verifyPwdParams = new DDPSDKVerifyPwdPageParams();
        final MapParamWrapper wrapper = new MapParamWrapper(params);
        // A token in params wins; otherwise the stored base parameter "token" for this context is
        // used.
        if (wrapper.hasValue("token")) {
            verifyPwdParams.token = wrapper.getString("token", "");
        } else {
            verifyPwdParams.token = PayBaseParamUtil.getStringParam(context, "token");
        }

        DiDiPaySDK.verifyPassword(context, verifyPwdParams, new DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                // A null code is treated as failure.
                if(ddpsdkCode == null || ddpsdkCode.getCode() == DDPSDKCode.DDPSDKCodeFail.getCode()) {
                    deliverResult(1, null, callback);
                } else if(ddpsdkCode.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                    // On success only the "token" entry of the SDK map is passed back; without it
                    // the returned params stay null.
                    Map paramsMap = null;
                    MapParamWrapper wrapper = new MapParamWrapper(map);
                    if (wrapper.hasValue("token")) {
                        paramsMap = new HashMap();
                        paramsMap.put("token", wrapper.getString("token", ""));
                    }
                    deliverResult(0, paramsMap, callback);
                } else if(ddpsdkCode.getCode() == DDPSDKCode.DDPSDKCodeCancel.getCode()) {
                    deliverResult(2, null, callback);
                }
            }
        });
    }

    /**
     * Returned params go in the third argument and the message is always null; a null callback is
     * ignored.
     */
    public final void deliverResult(int result, Map<String, Object> returnParams, final ResultCallback callback) {
        if (null != callback) {
            callback.onResult(result, null, returnParams);
        }
    }

}
