/*
 * Signs this channel in two steps: SignHelper fetches the sign data, then the returned sign URL is
 * handed to the pay API that ThirdPayFactory.createAliPay builds. sign stores the callback and
 * reaches launchAliPay through the static handleSignResult. launchAliPay raises pendingResume
 * before leaving the app. On return, onActivityResume sees the flag and calls retrySign, which
 * reports onSuccess and starts status polling in BasePayImpl.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

import org.json.JSONObject;

public class AliPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Set by launchAliPay and consumed by onActivityResume; while it is false, activity resumes do
     * nothing here.
     */
    public boolean pendingResume = false;

    public AliPayImpl(Context context) {
        super(context);
        channelType = 134;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, final SignCallback callback) {
        this.signCallback = callback;
        String entrance = null;

        // Only bind type 13 forwards returnUrl as the entrance; any other bind type sends null.
        if (signParam.bindType == 13) {
            entrance = signParam.returnUrl;
        }

        signHelper.signWithParams(signParam.channelId, signParam.bindType, null, entrance, signParam.signScene, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult signResult) {
                handleSignResult(AliPayImpl.this, signResult);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
    }

    @Override
    public void onActivityResume() {
        // The flag is cleared before retrySign, so one launch yields one retry and later resumes
        // are ignored.
        if (pendingResume) {
            pendingResume = false;
            retrySign();
        }
    }

    public static void handleSignResult(AliPayImpl impl, SignResult signResult) {
        impl.launchAliPay(signResult);
    }

    public final void launchAliPay(@NonNull SignResult signResult) {
        pendingResume = true;
        IAliPayApi iAliPayApi = ThirdPayFactory.createAliPay(context);
        // When the API reports itself unsupported, no sign page opens and the callback's onFailure
        // gets code -6 with the not-installed hint.
        if (!iAliPayApi.isSupported()) {
            String aliNotInstallHint = context.getString(R.string.paymethod_dialog_alipay_not_install);
            String extraData = null;
            // The extra data is JSON with downLoadUrl under the key "url". If building it throws,
            // the failure still goes out with null data.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", signResult.downLoadUrl);
                extraData = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyCallback(-6, aliNotInstallHint, extraData);
            return;
        }
        // initApp receives newSignUrl, not the signUrl field that the web-based channels use.
        iAliPayApi.initApp(context, signResult.newSignUrl);
    }
}
