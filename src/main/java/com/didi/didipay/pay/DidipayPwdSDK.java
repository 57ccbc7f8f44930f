/*
 * Routes a password request by its bizType to one of two flows of DidipayPageSDK and adapts the
 * result to this class's CallBack. VERIFY copies the fields into native verification params and
 * opens the native page; SET, FORGET and CHANGE copy them into password-component params and go
 * through openPageWithParams. Any other type opens nothing and never calls back.
 */
package com.didi.didipay.pay;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPasswordParams;
import com.didi.didipay.pay.model.pay.DDPSDKPsdComponentParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenUtils;

import java.util.Map;

@Keep
public class DidipayPwdSDK {

    public static void openPwdComponent(Context context, DDPSDKPasswordParams params, CallBack callBack) {
        // A null context or params fails at once with a fail code, but only when a callback
        // exists; nothing is initialized.
        if (context == null || params == null) {
            if (callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail,"context或params参数为null", null);
            }
            return;
        }
        RavenUtils.initRaven(context);
        OmegaUtils.checkChannelId(DidipayUtils.getContextName(context), params);
        switch (params.bizType) {
            case VERIFY:
                // 校验密码
                DDPSDKVerifyPwdPageParams verifyParams = new DDPSDKVerifyPwdPageParams();
                verifyParams.usageScene = params.usageScene;
                verifyParams.token = params.token;
                verifyParams.extInfo = params.extInfo;
                verifyParams.setUtmInfo(params.getUtmInfo());
                verifyParams.pwdPageStyle = params.pwdPageStyle;
                verifyParams.agreementParams = params.agreementParams;
                // Each lambda forwards code, message and map unchanged, and drops the result when
                // callBack is null.
                DidipayPageSDK.verifyPwdNativeWithParams(context, verifyParams, (code, msg, params1) -> {
                    if (callBack != null) {
                        callBack.onComplete(code, msg, params1);
                    }
                });
                break;
            case SET:
            case FORGET:
            case CHANGE:
                // 设置或修改或忘记
                DDPSDKPsdComponentParams setParams = new DDPSDKPsdComponentParams();
                // The page scene is taken from bizType itself, so this one params class covers
                // set, forget and change.
                setParams.pwdScene = params.bizType.getType();
                setParams.token = params.token;
                setParams.usageScene = params.usageScene;
                setParams.extInfo = params.extInfo;
                setParams.setUtmInfo(params.getUtmInfo());
                // An empty token fails validation in openPageWithParams and reaches callBack as a
                // fail code carrying the validation message.
                DidipayPageSDK.openPageWithParams(context, setParams, (code, msg, params1) -> {
                    if (callBack != null) {
                        callBack.onComplete(code, msg, params1);
                    }
                });
                break;
             default:

        }


    }

    @Keep
    public interface CallBack {

        void onComplete(DDPSDKCode code, @Nullable String msg, @Nullable Map params);
    }
}
