package com.didi.sdk.payment;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * Didi pay api
 */
@Deprecated
public interface IDidiPayApi {

    /**
     * 进入免密签约页面
     *
     * @param activity    activity
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void sign(Activity activity, DIdiNoPasswordData.Param param, int requestCode);

    /**
     * 进入paypal免密页面
     *
     * @param activity    activity
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void paypal(Activity activity, DIdiNoPasswordData.Param param, int requestCode);

    /**
     * paypal回调后进入确认签约中间页
     *
     * @param activity    activity
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void paypalVerify(Activity activity, DIdiNoPasswordData.Param param, String code, int requestCode,
                      RpcService.Callback<RpcBase> callback);

    /**
     * 进入支付页面
     *
     * @param activity    activity
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void pay(Activity activity, DidiPayData.Param param, int requestCode);

    /**
     * add credit card
     *
     * @param activity    activity
     * @param param       param
     * @param requestCode requestCode
     */
    void creditCard(Activity activity, DidiCreditCardData.Param param, int requestCode);

    /**
     * prepay
     *
     * @param activity    activity
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void prePay(Activity activity, DidiPrepayData.Param param, int requestCode);

    /**
     * credit card
     *
     * @param context context
     * @param param   param
     */
    void creditCard(Context context, DidiCreditCardData.Param param);


    /**
     * Opens the wallet from an Activity.
     */
    void wallet(Activity activity,DidiWalletData data);

    /**
     * create pay
     *
     * @param context  context
     * @param param    param
     * @param callback callback
     */
    @Deprecated
    void createPay(Context context, DidiPayData.Param param, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback);

    /**
     * verify
     *
     * @param context   context
     * @param code      code
     * @param orderId   orderId
     * @param channelId channelId
     * @param callback  callback
     */
    @Deprecated
    void verify(Context context, String code, String orderId, String channelId, RpcService.Callback<RpcBase> callback);

    /**
     * payment
     *
     * @param context  context
     * @param param    param
     * @param callback callback
     */
    @Deprecated
    void getPaymentInfo(Context context, DidiPayData.Param param, RpcService.Callback<RpcPayment> callback);

    /**
     * paycaculate
     *
     * @param context  context
     * @param param    param
     * @param info     info
     * @param callback callback
     */
    @Deprecated
    void payCalculate(Context context, DidiPayData.Param param, CalculationInfo info, RpcService.Callback<RpcPay> callback);

    /**
     * query pay result
     *
     * @param context  context
     * @param param    param
     * @param callback callback
     */
    @Deprecated
    void queryPay(Context context, DidiPayData.Param param, ResultCallback<RpcPayResult> callback);

    /**
     * set environment
     *
     * @param onLine true on line flag
     */
    @Deprecated
    void setEnv(boolean onLine);

    /**
     * put param
     *
     * @param key   key
     * @param param param
     */
    @Deprecated
    void putParam(String key, Object param);

    /**
     * 进入免密签约页面
     *
     * @param fragment    fragment
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void sign(android.app.Fragment fragment, DIdiNoPasswordData.Param param, int requestCode);

    /**
     * Takes a platform android.app.Fragment, unlike paypal and creditCard below, which take the
     * androidx Fragment imported here.
     */
    void wallet(android.app.Fragment fragment, DidiWalletData data);

    /**
     * 进入paypal免密页面
     *
     * @param fragment    fragment
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void paypal(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode);

    /**
     * 进入支付页面
     *
     * @param fragment    fragment
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void pay(android.app.Fragment fragment, DidiPayData.Param param, int requestCode);

    /**
     * add credit card
     *
     * @param fragment    fragment
     * @param param       param
     * @param requestCode requestCode
     */
    void creditCard(Fragment fragment, DidiCreditCardData.Param param, int requestCode);

    /**
     * prepay
     *
     * @param fragment    fragment
     * @param param       param
     * @param requestCode requestCode
     */
    @Deprecated
    void prePay(android.app.Fragment fragment, DidiPrepayData.Param param, int requestCode);
}
