/*
 * A deprecated, package-private IDidiPayApi implementation handed out by DidiPayApiFactory.
 * Constructing it calls NetConstant.initUrl. Of all the overrides, only setEnv and putParam have
 * effects, and both act on the PaymentStore singleton. The rest return without acting, so callers
 * get no activity start, network call or callback from them.
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didi.sdk.payment.util.NetConstant;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
class DidiPayApiImpl implements IDidiPayApi {

    public DidiPayApiImpl() {
        // This runs on every construction, so each factory call repeats the initUrl call.
        NetConstant.initUrl();
    }

    @Override
    public void sign(Activity activity, DIdiNoPasswordData.Param param, int requestCode) {
    }

    @Override
    public void paypal(Activity activity, DIdiNoPasswordData.Param param, int requestCode) {
    }

    @Override
    public void paypalVerify(Activity activity, DIdiNoPasswordData.Param param, String code, int payType,
                             RpcService.Callback<RpcBase> callback) {
    }

    @Override
    public void pay(Activity activity, DidiPayData.Param param, int requestCode) {
    }

    @Override
    public void creditCard(Activity activity, DidiCreditCardData.Param param, int requestCode) {
    }

    @Override
    public void prePay(Activity activity, DidiPrepayData.Param param, int requestCode) {
    }

    @Override
    public void creditCard(Context context, DidiCreditCardData.Param param) {
    }

    @Override
    public void wallet(Activity activity, DidiWalletData data) {
    }

    @Override
    public void wallet(Fragment fragment, DidiWalletData data) {

    }

    @Override
    public void createPay(Context context, DidiPayData.Param param, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback) {
    }

    @Override
    public void verify(Context context, String channelId, String token, String orderId, RpcService.Callback<RpcBase> callback) {
    }

    @Override
    public void getPaymentInfo(Context context, DidiPayData.Param param, RpcService.Callback<RpcPayment> callback) {
    }

    @Override
    public void payCalculate(Context context, DidiPayData.Param param,
                             CalculationInfo info, RpcService.Callback<RpcPay> callback) {
    }

    @Override
    public void queryPay(final Context context, final DidiPayData.Param param, final ResultCallback<RpcPayResult> callback) {
    }

    @Override
    public void setEnv(final boolean onLine) {
        // Each call registers a new listener and replaces any earlier one in PaymentStore. The
        // flag is inverted: setEnv(true) makes isTest return false, and setEnv(false) makes it
        // return true.
        PaymentStore.getInstance().registerEnvListener(new PaymentListener() {
            @Override
            public boolean isTest() {
                // onLine is final and captured at registration, so this listener's answer never
                // changes. Only a later setEnv call can change the result, by replacing the
                // listener.
                return !onLine;
            }
        });
    }

    @Override
    public void putParam(String key, Object param) {
        // Values go into the shared PaymentStore map, so a value put through one instance is
        // visible to every other and replaces any earlier value under the same key.
        PaymentStore.getInstance().putParam(key, param);
    }

    @Override
    public void prePay(Fragment fragment, DidiPrepayData.Param param, int requestCode) {
    }

    @Override
    public void creditCard(androidx.fragment.app.Fragment fragment, DidiCreditCardData.Param param, int requestCode) {

    }

    @Override
    public void paypal(androidx.fragment.app.Fragment fragment, DIdiNoPasswordData.Param param, int requestCode) {

    }

    @Override
    public void sign(Fragment fragment, DIdiNoPasswordData.Param param, int requestCode) {

    }

    @Override
    public void pay(Fragment fragment, DidiPayData.Param param, int requestCode) {

    }

    private void requestPayPalUrl(final Activity activity, final DIdiNoPasswordData.Param param, final int requestCode) {
    }

}
