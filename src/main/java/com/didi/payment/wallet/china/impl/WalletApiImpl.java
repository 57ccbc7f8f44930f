/*
 * Implements IWalletApi by starting wallet screens. openSign launches SignActivity and turns its
 * result into a SignCallBack call, and openPageByType and openWalletHome hand off to
 * SignListActivity. initWallet fires an implicit intent that carries the caller's WalletParam.
 * isNewWalletEnabled chooses between the two wallet actions from remote toggles, language and
 * city, and also decides whether a trip country goes into the parameters.
 */
package com.didi.payment.wallet.china.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.signlist.view.activity.SignActivity;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.open.IWalletApi;
import com.didi.payment.wallet.open.callback.SignCallBack;
import com.didi.payment.wallet.open.param.WalletParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class WalletApiImpl implements IWalletApi {

    public static final String PAY_PARAM_KEY = "payParam";

    @Override
    public void openSign(Activity activity, final SignCallBack callBack) {
        Intent intent = new Intent();
        intent.setClass(activity, SignActivity.class);
        ActivityLauncher.with(activity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    int signResult = data.getIntExtra("code", 2);
                    if (signResult == 1) {
                        callBack.onSuccess();
                    } else {
                        callBack.onCancel();
                    }
                } else {
                    callBack.onCancel();
                }
            }
        });
    }

    @Override
    public void openPageByType(Activity activity, int payType) {
        SignListActivity.startForResult(activity, payType);
    }

    @Override
    public void openWalletHome(Context context) {
        SignListActivity.start(context);
    }

    /**
     * 打开钱包页面
     */
    @Override
    public void initWallet(Context context, WalletParam walletParam) {

        Omega.init(context);

        Intent intent = new Intent();
        if (isNewWalletEnabled(context)) {
            intent.setAction("com.didi.sdk.payment.newwallet");
        } else {
            intent.setAction("com.didi.sdk.payment.wallet");
        }
        // Limits the implicit intent to the package whose name WsgSecInfo.n0 returns, so only
        // components in that package can receive it.
        intent.setPackage(WsgSecInfo.n0(context));
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", walletParam.token);
        map.put("appVersion", walletParam.appVersion);
        map.put("dataType", walletParam.dataType);
        map.put("openId", walletParam.openId);
        map.put("alvilixPid", walletParam.alvilixPid);
        map.put("alvilixToken", walletParam.alvilixToken);
        map.put("cityId", walletParam.cityId);

        if (isNewWalletEnabled(context)) {
            String tripCountry = AreaUtil.getTripCountry(context);
            if (!TextUtils.isEmpty(tripCountry)) {
                map.put("tripcountry", tripCountry);
            }
        }
        // The whole HashMap goes in as a single Serializable extra under PAY_PARAM_KEY.
        intent.putExtra(PAY_PARAM_KEY, map);
        context.startActivity(intent);
    }

    /**
     * Returns false unless the wallet_new toggle is on. When it is on, a lang for which
     * AreaUtil.isZhRegion holds enables the new wallet unless AreaUtil.isVirtualPhoneNumber flags
     * trip_city_id, and any other lang defers to the english-version_nwallet toggle. For example,
     * wallet_new on, a non-zh lang and the english toggle off give false.
     */
    public final boolean isNewWalletEnabled(Context context) {
        boolean isNewPaymentOpen = Apollo.getToggle("wallet_new").allow();
        if (isNewPaymentOpen) {
            String lang = PayBaseParamUtil.getStringParam(context, "lang");
            int cityId = PayBaseParamUtil.getIntParam(context, "trip_city_id");

            if (AreaUtil.isZhRegion(lang)) {
                return !AreaUtil.isVirtualPhoneNumber(cityId);
            }
            return Apollo.getToggle("english-version_nwallet").allow();
        }

        return false;
    }

}
