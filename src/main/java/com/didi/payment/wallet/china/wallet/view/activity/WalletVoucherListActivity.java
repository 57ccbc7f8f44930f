package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;

import java.util.HashMap;

/**
 * The wallet's vouchers (OneTravel://one/coupons_List).
 */
public class WalletVoucherListActivity extends WalletBaseListActivity {

    public static void start(Activity activity, HashMap<String, Object> payParams) {
        start(activity, WalletVoucherListActivity.class, payParams);
    }

    @Override
    public void fetchData(boolean showLoading) {
        presenter.loadVoucherList(payParams, showLoading);
    }
}
