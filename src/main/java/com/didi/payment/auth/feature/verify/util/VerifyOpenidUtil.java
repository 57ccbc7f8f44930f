/*
 * Starts binding the user's openid through WeChat or Alipay from an activity. bindByChannel sends
 * "wx" to bindWechat and "zfb" to bindAlipay. The Alipay path first fetches a bind URL from the
 * verify API and hands it to the Alipay auth request. The WeChat path registers the app, installs
 * a result listener and opens a mini program page carrying the session token. Results return
 * through VerifyOpenidCallback, but a missing payment app is shown as a dialog instead.
 */
package com.didi.payment.auth.feature.verify.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 绑定openid
 */
public class VerifyOpenidUtil {

    /**
     * Any channel other than "wx" or "zfb" matches no case, so nothing starts and the callback is
     * not called; productLine is used only on the WeChat path.
     */
    public static void bindByChannel(Activity activity, String channel, int productLine, VerifyOpenidCallback callback) {
        switch (channel) {
            case "wx":
                bindWechat(activity, callback, "YOUR_WECHAT_APP_ID", productLine);
                break;
            case "zfb":
                bindAlipay(activity, callback);
                break;
        }
    }

    // 绑定支付宝
    public static void bindAlipay(Activity activity, VerifyOpenidCallback callback) {
        DidiAuthFactory.createVerifyApi(activity).getBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean result) {
                // A null body, or any nonzero errNo other than 101, reports onFailure(null). Code
                // 101 goes to the token-invalid handler instead, and the callback is not called.
                if (result == null) {
                    callback.onFailure(null);
                } else if (result.errNo == 101) {
                    PayBaseParamUtil.handleTokenInvalid(activity);
                } else if (result.errNo != 0) {
                    callback.onFailure(null);// 服务器返回非0错误码
                } else {
                    IAliPayApi payApi = ThirdPayFactory.createAliPay(activity);
                    // The dialog cast needs the activity to be a FragmentActivity; when Alipay is
                    // not supported the user sees the dialog and the callback is not called.
                    if (!payApi.isSupported()) {
                        PayChinaDialog.showActivityDialog((FragmentActivity) activity, activity.getString(R.string.auth_alipay_not_installed));
                    } else {
                        payApi.requestAuth(activity, result.bindUrl);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(null);// 失败
            }
        });
    }

    // 绑定微信
    public static void bindWechat(Activity activity, VerifyOpenidCallback callback, String appId, int productId) {
        IWXPayApi payApi = ThirdPayFactory.createWXPay(activity);
        payApi.registerApp(appId);// 注册微信签约appId
        if (!payApi.isSignSupported()) {
            PayChinaDialog.showActivityDialog((FragmentActivity) activity, activity.getString(R.string.auth_wechat_not_installed));
        } else {
            // The listener is set before the mini program opens, so the launch's result reaches
            // it. errCode 0 passes extMsg to onSuccess, any other code gives onFailure(null), and
            // a null callback is skipped.
            payApi.setCallback(new IWXPayCallback() {
                @Override
                public void onPayResult(final WXPayResult wxPayResult) {
                    if (wxPayResult.errCode == 0) {
                        if (callback != null) {
                            callback.onSuccess(wxPayResult.extMsg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                }
            });
            // productId fills both product_line and unifiedProductId. For example, productId 3
            // gives "pages/wallet/checkPay?token=<token>&product_line=3&unifiedProductId=3".
            payApi.verifyWithMiniApp(
                    "YOUR_MINI_PROGRAM_ID",
                    0,
                    String.format("pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d", PayBaseParamUtil.getStringParam(activity, "token"), productId, productId)
            );
        }
    }
}
