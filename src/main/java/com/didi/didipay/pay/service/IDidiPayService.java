package com.didi.didipay.pay.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;

import java.util.Map;

/**
 * Entry points for the payment pages; every result comes back through the given callback, and a
 * null callback means the result is ignored.
 */
public interface IDidiPayService {
    /**
     * @param context context
     */
    void init(Context context);

    /**
     * 启动支付页面
     * @param pageParams 页面所需基础参数
     * @param completeCallBack 完成回调
     */
    void openPage(Context context, @NonNull DDPSDKPageParams pageParams, DiDiPayCompleteCallBack completeCallBack);

    /**
     * 以绑卡形式启动页面
     * @param bindCardParams 页面所需基础参数
     * @param completeCallBack 完成回调
     */
    void bindCard(Context context, @NonNull DDPSDKBindCardParams bindCardParams, DiDiPayCompleteCallBack completeCallBack);

    /**
     * 拉起WebView页面
     * @param context context
     * @param url 链接
     * @param title 链接标题
     * @param params 参数
     * @param completeCallBack 完成回调
     */
    void openNativeWeb(Context context, String url, String title, Map<String, String> params, DiDiPayCompleteCallBack completeCallBack);

    /**
     * 发起一个支付任务
     * @param order 支付参数
     * @param callBack 支付任务状态的回调
     */
    void pay2(Context context, DDPSDKPayParams order, DiDiPayCallBack callBack);

    /**
     * 以密码校验形式拉起密码校验页面
     * @param verifyPwdParams 页面所需基础参数
     * @param completeCallBack 完成回调
     */
    void verifyPwd(Context context, @NonNull DDPSDKVerifyPwdPageParams verifyPwdParams, DiDiPayCompleteCallBack completeCallBack);

    /**
     * 拉起生物识别页面
     * @param openBiometricViewParams 页面所需基础信息
     * @param completeCallBack 完成回调
     */
    void openBiometricView(Context context, DDPSDKOpenBiometricViewParams openBiometricViewParams, DiDiPayCompleteCallBack completeCallBack);

    /**
     * 拉起签约页面
     * @param signCardParams signCardParams
     * @param completeCallBack 完成回调
     */
    void signCard(Context context, @NonNull DDPSDKSignCardPageParams signCardParams, DiDiPayCompleteCallBack completeCallBack);
}
