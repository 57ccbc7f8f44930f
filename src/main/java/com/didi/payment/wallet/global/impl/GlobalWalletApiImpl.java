package com.didi.payment.wallet.global.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.wallet.global.wallet.view.activity.WalletMainListActivity;
import com.didi.payment.wallet.open.IGlobalWalletApi;
import com.didi.payment.wallet.open.param.GlobalWalletParam;

/**
 * The global wallet's client API: its entry opens the global wallet page.
 */
public class GlobalWalletApiImpl implements IGlobalWalletApi {

    @Override
    public void initGlobalWallet(Context context, GlobalWalletParam mGlobalWalletParam) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WalletMainListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
