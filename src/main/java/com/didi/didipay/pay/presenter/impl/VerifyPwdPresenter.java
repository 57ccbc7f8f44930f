/*
 * Drives the password-verification page: the constructor captures the activity, the page
 * parameters and the agreement checkbox state. View events and activity results are then turned
 * into a result map. notifyComplete hands that map to the shared static completion callback and
 * finishes the activity. Results come from a successful verification, a returning web page (routed
 * by pwdPageStyle), or a close or destroy that reports a cancel. The callback is static, so every
 * instance shares it, and callbackHash records which one this instance started with so that
 * onPause clears only that one.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyPwdPresenter extends BasePwdPresenter {

    public Activity activity;

    /**
     * Whether the agreement counts as accepted; it is reported to the caller as needAgreement "1"
     * or "0".
     */
    public boolean agreementChecked;

    /**
     * Hash of the static callback taken at construction; onPause compares against it so a callback
     * installed later by another page is left in place.
     */
    public int callbackHash;

    /**
     * Must be set through setCompletionCallBack before a presenter is built, since the constructor
     * reads it to fill callbackHash.
     */
    public static DidipayPageSDK.CompletionCallBack completionCallBack;

    public static void setCompletionCallBack(DidipayPageSDK.CompletionCallBack callBack){
        completionCallBack = callBack;
    }

    public VerifyPwdPresenter(Activity activity, DDPSDKVerifyPwdPageParams verifyParams) {
        // If either argument is null nothing is stored, so activity, verifyParams and callbackHash
        // keep their default values.
        if (activity != null && verifyParams != null) {
            this.activity = activity;
            this.verifyParams = verifyParams;
            if (completionCallBack != null){
                callbackHash = completionCallBack.hashCode();
            }

            // 初始化协议勾选状态
            if (verifyParams.agreementParams != null) {
                // True only when needOpenAgreement is exactly "1" and agreementSelected is 1; for
                // example "1" with 0 gives false, and a null agreementParams leaves it false.
                agreementChecked = "1".equals(verifyParams.agreementParams.needOpenAgreement) && 1 == verifyParams.agreementParams.agreementSelected;
            }
        }
    }

    @Override
    public void onVerifySuccess(final DidipayVerifyBaseResponse verifyResponse) {
        view.showLoadingSuccess(getContext().getResources().getString(R.string.didipay_verify_success));
        // The 500 ms delay keeps the success message on screen before the result is sent and the
        // activity finishes.
        view.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> resultMap = DidipayTransUtil.getExtInfo(verifyResponse.data);
                // addParam's return value is reassigned, so the map used afterwards is whatever it
                // returns.
                resultMap = DidipayUrlUtils.addParam(resultMap, "needAgreement", agreementChecked ? "1" : "0");
                resultMap.put("tokenType", "verifyPwd");
                // Copies the server's pay_password_token under payPwdToken; if that key is absent
                // the copied value is null.
                resultMap.put("payPwdToken", resultMap.get("pay_password_token"));
                notifyComplete(DDPSDKCode.DDPSDKCodeSuccess, verifyResponse.errmsg, resultMap);
            }
        }, 500L);
    }

    public final void handleLegacyResult(int requestCode, int resultCode, Intent data) {
        // 重置数字键盘
        if (view != null) {
            view.showContent();
            view.resetInput();
        }
    }

    public final void notifyComplete(DDPSDKCode code, String msg, Map<String, String> params) {
        if (completionCallBack != null) {
            // needAgreement is delivered only when the caller set a non-empty needOpenAgreement;
            // otherwise it is removed from params first.
            if (verifyParams.agreementParams == null || TextUtils.isEmpty(verifyParams.agreementParams.needOpenAgreement)) {
                params.remove("needAgreement");
            }
            completionCallBack.onComplete(code, msg, params);
        }
        // Finishes even when no callback is set, so the page closes either way.
        if (activity != null) {
            activity.finish();
        }
    }

    public final void handleNativeResult(int requestCode, int resultCode, Intent data) {
        // Repeats the style check so that a direct call for any other style returns without
        // completing.
        if (verifyParams.pwdPageStyle != 2) {
            return;
        }
        if (data == null) {
            // An empty Intent makes the extra lookups below return null instead of throwing.
            data = new Intent();
        }
        Map<String, String> result = new HashMap<>();
        result.put("needAgreement", agreementChecked ? "1" : "0");
        DDPSDKCode code = DDPSDKCode.DDPSDKCodeCancel;
        // Any result code other than KEY_RESULT_SUCCESS is reported as a cancel.
        if (resultCode == DidipayWebActivity.KEY_RESULT_SUCCESS) {
            code = DDPSDKCode.DDPSDKCodeSuccess;
        }
        // 4097 is the request code onPasswordCancel uses for its web page; the returned sessionId,
        // or "" if missing, fills all three token keys whatever the result code.
        if (requestCode == 4097) {
            String sessionId = TextUtils.isEmpty(data.getStringExtra("sessionId")) ? "" : data.getStringExtra("sessionId");
            result.put("tokenType", "forgetPwd");
            result.put("token", sessionId);
            result.put("payPwdToken", sessionId);
            result.put("pay_password_token", sessionId);
        } else if (requestCode == 4098) {
            String needAgreement = data.getStringExtra("needAgreement");
            // Only an exact "1" survives; null, "" or any other value such as "true" becomes "0".
            // This overwrites the needAgreement taken from agreementChecked above.
            result.put("needAgreement", TextUtils.isEmpty(needAgreement) || !"1".equals(needAgreement) ? "0" : needAgreement);

            String bindCardToken = TextUtils.isEmpty(data.getStringExtra("bindCardToken")) ? "" : data.getStringExtra("bindCardToken");
            // Token keys are added only on success, so a cancelled 4098 result carries just
            // needAgreement.
            if (resultCode == DidipayWebActivity.KEY_RESULT_SUCCESS) {
                result.put("tokenType", "setPwd");
                result.put("token", bindCardToken);
                result.put("pay_password_token", bindCardToken);
                result.put("payPwdToken", bindCardToken);
            }
        }
        // Other request codes still complete, with needAgreement and the code derived above.
        notifyComplete(code, "", result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Style 2 completes the page from the activity result; any other style only returns to the
        // keypad and keeps the page open.
        if (verifyParams.pwdPageStyle != 2) {
            handleLegacyResult(requestCode, resultCode, data);
        } else {
            handleNativeResult(requestCode, resultCode, data);
        }
    }

    public final void closeWithCancel() {
        if (activity != null) {
            // Reached from both onClose and onDestroy; after onPause the activity is null and the
            // callback may be cleared, so a destroy following a pause may report nothing.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        if (completionCallBack != null) {
            // A cancel passes null params, unlike the other completion paths, which pass a map.
            completionCallBack.onComplete(DDPSDKCode.DDPSDKCodeCancel, "关闭验证页面", null);
        }
    }

    @Override
    public void onForgetPassword() {
        if (verifyParams.agreementParams != null && !TextUtils.isEmpty(verifyParams.agreementParams.agreementInfoUrl)) {
            DidipayPageSDK.openNativeWeb(activity, verifyParams.agreementParams.agreementInfoUrl, null, null);
        }
    }

    @Override
    public void onPasswordCancel() {
        // Without a forget_password_url in ctrlInfo, the call does nothing.
        if (ctrlInfo == null || TextUtils.isEmpty(ctrlInfo.forget_password_url)) {
            return;
        }

        // Both branches open the URL with request code 4097, whose result handleNativeResult turns
        // into a forgetPwd token map for style 2.
        if (verifyParams.pwdPageStyle != 2) {
            DidipayPageSDK.addEmptyCallBack();
            AbsParams absParams = getVerifyParams();
            Map<String, String> params = new HashMap<>();
            if (absParams != null) {
                params.put("channelId", OmegaUtils.getChannelId(absParams));
            }
            // Only channelId is appended in this branch, and the token travels as the web page's
            // ticket.
            String url = DidipayUrlUtils.appendParams(ctrlInfo.forget_password_url, params);

            DidipayWebParams webParams = new DidipayWebParams();
            webParams.url = url;
            webParams.ticket = verifyParams.token;

            Intent intent = new Intent();
            intent.putExtra("didipay_extra_key_model", webParams);
            intent.setClass(activity, DidipayWebActivity.class);
            activity.startActivityForResult(intent, 4097);
            OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
        } else {
            AbsParams absParams = getVerifyParams();
            Map<String, String> params = new HashMap<>();
            if (absParams != null) {
                String channelId = OmegaUtils.getChannelId(absParams);
                if (!CollectionUtil.isEmpty(absParams.extInfo)) {
                    params.putAll(absParams.extInfo);
                }
                // channelId is put after the extInfo entries, so it replaces any channelId key
                // they hold; ext_info carries the same entries again as one JSON value.
                params.put("channelId", channelId);
                params.put("ext_info", DidipayUrlUtils.toJson(absParams.extInfo));
            }
            String url = DidipayUrlUtils.appendParams(ctrlInfo.forget_password_url, params);
            openNativeWeb(url, 4097);
            OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", DidiPayTransformUtls.toObjectMap(params));
        }
    }

    @Override
    public void onClose() {
        closeWithCancel();
    }

    @Override
    public void onKeyboardStateChanged(boolean show) {
        agreementChecked = show;
    }

    @Override
    public Context getContext() {
        // Returns null once onPause has cleared activity.
        return activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeWithCancel();
    }

    @Override
    public void onPause() {
        // With the reference dropped, later finish and setResult calls from this presenter are
        // skipped.
        activity = null;
        if (completionCallBack != null && completionCallBack.hashCode() == callbackHash){
            completionCallBack = null;
        }
    }
}
