/*
 * A stateless static facade over IDidiPayService. Every method looks the service up through
 * DidiPaySPIUtil on each call and forwards its arguments unchanged to one service method. Several
 * public names differ from the service methods they reach: pay goes to pay2, payWithExtras to
 * openNativeWeb, verifyPassword to verifyPwd, and handleBiometricPay to openBiometricView. No
 * result is cached here, so each call reflects whatever provider the loader returns at that
 * moment.
 */
package com.didi.didipay.pay;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.service.IDidiPayService;
import com.didi.didipay.pay.util.DidiPaySPIUtil;

import java.util.Map;

/**
 * 支付 sdk 对外暴露api
 */
public class DiDiPaySDK {

    /**
     * 初始化
     */
    public static void init2(@NonNull Context context) {
        // init2 only passes the context to the service's init; this class keeps nothing itself.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.init(context);
    }

    /**
     * 绑卡
     */
    public static void bindCard(Context context, @NonNull DDPSDKBindCardParams params, DiDiPayCompleteCallBack callBack) {
        // The card-binding result arrives through DiDiPayCompleteCallBack as a code, a message and
        // an optional map.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.bindCard(context, params, callBack);
    }

    /**
     * 打开页面
     */
    public static void openPage(Context context, @NonNull DDPSDKPageParams params, DiDiPayCompleteCallBack callBack) {
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.openPage(context, params, callBack);
    }

    /**
     * 拉起 native webview
     *
     * @param context
     * @param url
     * @param bizCode
     * @param params   附加参数
     * @param callBack
     */
    public static void payWithExtras(Context context, String url, String bizCode, Map<String, String> params, DiDiPayCompleteCallBack callBack) {
        // Despite its name, this opens the service's native webview for the given url and bizCode,
        // with params as extra values; it does not call pay2.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.openNativeWeb(context, url, bizCode, params, callBack);
    }

    /**
     * 银行卡签约页
     */
    public static void signCard(Context context, @NonNull DDPSDKSignCardPageParams params, DiDiPayCompleteCallBack callBack) {
        // The card-signing page parameters go straight to the service's signCard.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.signCard(context, params, callBack);
    }

    /**
     * 发起支付
     */
    public static void pay(@NonNull Context context, @NonNull DDPSDKPayParams params, DiDiPayCallBack callBack) {
        // This is the only entry that takes a DiDiPayCallBack rather than a
        // DiDiPayCompleteCallBack, and it is routed to pay2.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.pay2(context, params, callBack);
    }

    /**
     * 校验密码
     */
    public static void verifyPassword(Context context, @NonNull DDPSDKVerifyPwdPageParams params, DiDiPayCompleteCallBack callBack) {
        // Password checking maps to the service's verifyPwd page.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.verifyPwd(context, params, callBack);
    }

    /**
     * 指纹认证
     */
    public static void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams params, DiDiPayCompleteCallBack callBack) {
        // Unlike the other entries, params carries no @NonNull annotation here; it goes to
        // openBiometricView as given.
        IDidiPayService didiPayService = DidiPaySPIUtil.loadService(IDidiPayService.class);
        didiPayService.openBiometricView(context, params, callBack);
    }
}
