package com.didi.payment.paymethod.sign.channel.paypay.activity;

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
import com.didi.payment.paymethod.sign.channel.paypay.contract.PayPaySignWebContract;
import com.didi.payment.paymethod.sign.channel.paypay.presenter.PayPaySignWebPresenter;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * PayPay's sign page: when the page comes back to the back url, the sign status is polled; the
 * page ends with RESULT_OK once the sign succeeded, and as given up when it failed.
 */
public class PayPaySignWebActivity extends PayFusionWebActivity implements PayPaySignWebContract.View {

    public static final String EXTRA_BACK_URL = "back_url";
    public static final String EXTRA_POLLING_TIMES = "polling_times";
    public static final String EXTRA_POLLING_FREQUENCY = "polling_frequency";

    public PayPaySignWebContract.Presenter presenter;
    public ProgressDialogFragment loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        presenter = new PayPaySignWebPresenter(this);
        final String backUrl = getIntent().getStringExtra(EXTRA_BACK_URL);
        final int pollingTimes = getIntent().getIntExtra(EXTRA_POLLING_TIMES, 0);
        final int pollingFrequency = getIntent().getIntExtra(EXTRA_POLLING_FREQUENCY, 0);
        addOverrideUrlLoader(new OverrideUrlLoader() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(backUrl) || !url.startsWith(backUrl)) {
                    return false;
                }
                presenter.startPolling(pollingTimes, pollingFrequency);
                return true;
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoadingDialog() {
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
    public void showSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            PayBaseToast.showCompleted(this, msg);
        }
        finishWithResultCodeOK();
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            PayBaseToast.showInfo(this, msg);
        }
        finishWithResultCodeCanceled();
    }

    /** Opens PayPay's sign page; the callback hears RESULT_OK once the sign succeeded. */
    public static void launch(Activity activity, String signUrl, String backUrl, int pollingTimes,
                              int pollingFrequency, ActivityLauncher.Callback callback) {
        Intent intent = new Intent(activity, PayPaySignWebActivity.class);
        intent.putExtra("WEB_MODEL", new WebModel(null, signUrl));
        intent.putExtra(EXTRA_BACK_URL, backUrl);
        intent.putExtra(EXTRA_POLLING_TIMES, pollingTimes);
        intent.putExtra(EXTRA_POLLING_FREQUENCY, pollingFrequency);
        ActivityLauncher.with(activity).startActivityForResult(intent, callback);
    }
}
