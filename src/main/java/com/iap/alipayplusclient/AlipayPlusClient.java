/*
 * Static entry point that forwards configuration, payment-option queries and payment-sheet
 * launches to the configuration manager and the cashier client. Each forward runs only when
 * ClassUtils.hasClass accepts a class name taken from Constants; otherwise the call does nothing
 * and no callback is invoked here.
 */
package com.iap.alipayplusclient;

import android.content.Context;

import com.iap.basic.alipay.LogService;
import com.iap.basic.alipay.config.IAPConfiguration;
import com.iap.cashier.callback.IAPInquirePaymentCallback;
import com.iap.cashier.callback.IAPPaymentSheetEventCallback;
import com.iap.cashier.core.AlipayCashierClient;
import com.iap.cashier.data.model.IAPInquirePaymentOptionParams;
import com.iap.cashier.data.model.IAPPaymentOption;
import com.iap.cashier.data.model.IAPPaymentSheetEvent;

public class AlipayPlusClient {

    /**
     * Shared static logger that reaches AlipayCashierClient only when startPaymentSheet copies it,
     * so it must be set before that call.
     */
    public static LogService logService;

    /**
     * 设置用户信息、baseUrl等配置信息
     */
    public static void setConfiguration(IAPConfiguration configuration) {
        if (sdk.shared.util.ClassUtils.hasClass(Constants.CONFIGURATION_MANAGER_CLASS_NAME)) {
            com.iap.basic.alipay.config.ConfigurationManager.getInstance().setConfiguration(configuration);
        }
    }

    /**
     * 获取支付选项
     */
    public static void inquirePaymentOptions(Context context, final IAPInquirePaymentOptionParams params, final IAPInquirePaymentCallback<IAPPaymentOption> callback) {
        // A null callback returns at once, before the class check, so no query is made.
        if (callback == null) {
            // callback can not be null
            return;
        }
        if (sdk.shared.util.ClassUtils.hasClass(Constants.CASHIER_CLIENT_CLASS_NAME)) {
            AlipayCashierClient.getInstance().queryPaymentOption(context, params, callback);
        }
    }

    /**
     * 拉起收银台
     * @param callback 拉起支付页事件回调
     */
    public static void startPaymentSheet(Context context, final String sessionId, IAPPaymentSheetEventCallback<IAPPaymentSheetEvent> callback) {
        if (sdk.shared.util.ClassUtils.hasClass(Constants.CASHIER_CLIENT_CLASS_NAME)) {
            // The logger is copied again on every launch, so a changed logService applies from the
            // next launch.
            AlipayCashierClient.logService = logService;
            AlipayCashierClient.getInstance().openPaymentSheet(context, sessionId ,callback);
        }
    }

}
