/*
 * Declares the one call that initializes the global wallet from a Context and a GlobalWalletParam.
 */
package com.didi.payment.wallet.open;

import android.content.Context;

import com.didi.payment.wallet.open.param.GlobalWalletParam;

public interface IGlobalWalletApi {

    public void initGlobalWallet(Context context, GlobalWalletParam mGlobalWalletParam);
}
