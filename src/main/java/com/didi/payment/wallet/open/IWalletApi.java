/*
 * Declares the client wallet operations: setup with a WalletParam, opening the home page or a page
 * chosen by an int type, and starting signing, whose result arrives on SignCallBack.
 */
package com.didi.payment.wallet.open;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.wallet.open.callback.SignCallBack;
import com.didi.payment.wallet.open.param.WalletParam;

/**
 *  钱包的客户端开放API
 */
public interface IWalletApi {

    void initWallet(Context context, WalletParam walletParam);

    /**
     * 按页面类型打开钱包页面
     */
    void openPageByType(Activity activity, final int useType);

    void openWalletHome(Context context);

    void openSign(Activity activity, SignCallBack callBack);

}
