package com.didi.payment.paymethod.sign.channel.paypal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.sign.channel.paypal.contract.PayPalSignWebContract;
import com.didi.payment.paymethod.sign.channel.paypal.presenter.PayPalSignWebPresenter;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * PayPal's sign page: when the page comes back to the back url, the sign status is polled. A
 * signed account's result page is then shown, and leaving the page ends it with RESULT_OK; a
 * failed sign is told in a toast and the page stays.
 */
public class PayPalSignWebActivity extends PayFusionWebActivity implements PayPalSignWebContract.View {

    public static final String EXTRA_BACK_URL = "back_url";
    public static final String EXTRA_POLLING_TIMES = "polling_times";
    public static final String EXTRA_POLLING_FREQUENCY = "polling_frequency";

    public PayPalSignWebContract.Presenter presenter;
    public ProgressDialogFragment loadingDialog;
    /** Set once the poll found the account signed (the presenter then loads the result page). */
    public boolean signed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        presenter = new PayPalSignWebPresenter(this);
        final String backUrl = getIntent().getStringExtra(EXTRA_BACK_URL);
        final int pollingTimes = getIntent().getIntExtra(EXTRA_POLLING_TIMES, 0);
        final int pollingFrequency = getIntent().getIntExtra(EXTRA_POLLING_FREQUENCY, 0);
        addOverrideUrlLoader(new OverrideUrlLoader() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(backUrl) || !url.startsWith(backUrl)) {
                    return false;
                }
                presenter.onPageResult(pollingTimes, pollingFrequency);
                return true;
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(String value) {
        if (!TextUtils.isEmpty(value)) {
            PayBaseToast.showInfo(this, value);
        }
    }

    @Override
    public void loadUrl(String url) {
        signed = true;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogFragment();
            loadingDialog.setContent(getString(R.string.paymethod_toast_loading), false);
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (signed) {
            finishWithResultCodeOK();
        } else {
            super.onBackPressed();
        }
    }

    /** Opens PayPal's sign page; the callback hears RESULT_OK once the account is signed. */
    public static void launch(Activity activity, String signUrl, String backUrl, int pollingTimes,
                              int pollingFrequency, ActivityLauncher.Callback callback) {
        Intent intent = new Intent(activity, PayPalSignWebActivity.class);
        intent.putExtra("WEB_MODEL", new WebModel(null, signUrl));
        intent.putExtra(EXTRA_BACK_URL, backUrl);
        intent.putExtra(EXTRA_POLLING_TIMES, pollingTimes);
        intent.putExtra(EXTRA_POLLING_FREQUENCY, pollingFrequency);
        ActivityLauncher.with(activity).startActivityForResult(intent, callback);
    }
}
