package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;

import java.util.HashMap;

/**
 * The wallet's insurance (OneTravel://one/insurance_list).
 */
public class WalletInsuranceListActivity extends WalletBaseListActivity {

    public static void start(Activity activity, HashMap<String, Object> payParams) {
        start(activity, WalletInsuranceListActivity.class, payParams);
    }

    @Override
    public void fetchData(boolean showLoading) {
        presenter.loadInsuranceList(payParams, showLoading);
    }
}
