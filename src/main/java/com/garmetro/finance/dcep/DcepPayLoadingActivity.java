/*
 * Runs the first stage of a digital RMB payment behind a loading dialog. It reads DcepPayParams
 * from the launching intent, initialises DcepHttpManager, and asks DcepPayInfoPresenter to query
 * the order. The presenter reports back through the IDcepPayInfoView methods, with type 0 for the
 * order query and type 2 for the order-and-launch request. From the query result the page either
 * forwards to DcepPayInfoActivity, or places an order and opens the returned wake-up URL in the
 * external app. Failure paths go through finishWithMessage, which reports onError to the DcepTask
 * callback and then clears that shared singleton state.
 */
package com.garmetro.finance.dcep;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garmetro.finance.dcep.net.DcepHttpManager;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.presenter.DcepPayInfoPresenter;
import com.garmetro.finance.dcep.util.ApkUtil;
import com.garmetro.finance.dcep.util.DidipayRiskUtil;
import com.garmetro.finance.dcep.util.PageUtil;
import com.garmetro.finance.dcep.view.IDcepPayInfoView;

import java.util.List;

public class DcepPayLoadingActivity extends AppCompatActivity implements IDcepPayInfoView {
    /**
     * Created only after params pass the null check, so it can still be null when onDestroy runs.
     */
    public DcepPayInfoPresenter presenter;
    public ProgressDialogFragment loadingDialog;
    public DcepPayParams params;
    /**
     * Self reference that the presenter callbacks use for liveness checks, resources and starting
     * activities.
     */
    public DcepPayLoadingActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightingCompat.setStatusBarLightMode(this, true);
        // On API 26 exactly the orientation is left unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.dcep_activity_loading_layout);
        // Receives the application context, not this activity.
        DidipayRiskUtil.setContext(getApplicationContext());
        activity = this;
        params = (DcepPayParams) getIntent().getSerializableExtra(DcepPayParams.DCEP_PARAMS);
        // Without params the page closes before the HTTP manager or presenter exist, and no
        // callback is sent.
        if (isParamsNull(params)) {
            finish();
            return;
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        setFinishOnTouchOutside(false);

        // 初始化网路请求
        DcepHttpManager.getInstance().init(this, params);
        // The presenter is created only after the HTTP manager holds the params, and the order
        // query starts before the dialog is shown.
        presenter = new DcepPayInfoPresenter(this);
        presenter.queryOrderInfo();
        showLoading();
    }


    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Stops the presenter's countdown so it does not fire after the page is gone.
            presenter.cancelCountdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and reports onCancel, but unlike finishWithMessage it leaves
        // DcepTask's callback and order info in place.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissAndFinish();
            DcepTask.CallBack callback = DcepTask.getInstance().getCallback();
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPayResultCode(int payResultCode) {
    }

    @Override
    public void onPaySuccess(Object data, int type) {
        // Results that arrive after the page has finished are dropped.
        if (!PageUtil.isActivityAlive(activity)) {
            return;
        }
        // 0: 查询订单信息, 2: 下单并拉起支付
        if (type == 0) {
            DcepOrderInfo info = null;
            if (data instanceof DcepOrderInfo) {
                info = (DcepOrderInfo) data;
            }
            // A null or wrongly typed payload is handled as a type 0 failure.
            if (null == info) {
                onPayFailed(data, type);
                return;
            }
            DcepTask.getInstance().setPayInfo(info);
            DcepOrderInfo.PayMethodInfoBean didipay = null;
            DcepOrderInfo.PayMethodInfoBean dcepApp = null;
            List<DcepOrderInfo.PayMethodInfoBean> payMethodInfoList = info.payMethodInfoList;
            if (payMethodInfoList != null && !payMethodInfoList.isEmpty()) {
                // Keeps the first entry for each of "wallet" and "app"; later duplicates and any
                // other method are ignored.
                for (DcepOrderInfo.PayMethodInfoBean payMethodInfoItem : payMethodInfoList) {
                    if (TextUtils.equals(payMethodInfoItem.payMethod, "wallet")) {
                        if (didipay == null) {
                            didipay = payMethodInfoItem;
                        }
                    } else if (TextUtils.equals(payMethodInfoItem.payMethod, "app")) {
                        if (dcepApp == null) {
                            dcepApp = payMethodInfoItem;
                        }
                    }
                }
            }
            //优先走钱包账户支付
            boolean canPayByDcep = false;
            String payMethod = null;
            // The app route is chosen only when there is no wallet entry with at least one wallet.
            // Example: a wallet entry with an empty list plus an app entry goes to the app; a
            // wallet entry with one wallet goes to DcepPayInfoActivity; with neither entry the
            // page also goes to DcepPayInfoActivity.
            if (didipay == null || didipay.walletInfoList == null || didipay.walletInfoList.isEmpty()) {
                //走数字人民币APP支付
                if (dcepApp != null) {
                    canPayByDcep = true;
                    payMethod = dcepApp.payMethod;
                }
            }
            if (canPayByDcep) {
                String wakeUpUrl = buildDcepUrl();
                // The package cn.gov.pbc.dcep must be installed before the order is placed, so no
                // order request is made when the app is absent.
                if (ApkUtil.isAppInstalled(activity, "cn.gov.pbc.dcep")) {
                    if (presenter != null) {
                        // Places the order with the wake-up URL; the type 2 branch below handles
                        // its response.
                        presenter.requestPayDefault(null, null, wakeUpUrl, payMethod);
                    }
                } else {
                    // 没有安装数字人民币APP
                    dismissLoading();
                    finishWithMessage(activity.getResources().getString(R.string.dcep_no_install));
                }
            } else {
                dismissLoading();
                // The same params are forwarded so the next page works on the same order; the
                // loading dialog is closed first.
                Intent intent = new Intent(activity, DcepPayInfoActivity.class);
                intent.putExtra(DcepPayParams.DCEP_PARAMS, params);
                activity.startActivity(intent);
                activity.finish();
            }
        }
        //拉起数字人民币APP支付
        else if (type == 2) {
            dismissLoading();
            DcepUnifyResponse response = null;
            if (data instanceof DcepUnifyResponse) {
                response = (DcepUnifyResponse) data;
            }
            // The payload is cast to DcepPayResponse only after response.data is known to be
            // non-null.
            if (response != null && response.data != null
                    && !TextUtils.isEmpty(((DcepPayResponse) response.data).wakeUpUrl)) {
                // Install state is checked again at this point; a missing app ends with the
                // not-installed message.
                if (ApkUtil.isAppInstalled(activity, "cn.gov.pbc.dcep")) {
                    try {
                        Uri uri = Uri.parse(((DcepPayResponse) response.data).wakeUpUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                        // On success only this page closes; no callback is sent and DcepTask state
                        // is kept.
                        dismissAndFinish();
                    } catch (Exception e) {
                        finishWithMessage(activity.getResources().getString(R.string.dcep_app_version_no_support));
                    }
                } else {
                    finishWithMessage(activity.getResources().getString(R.string.dcep_no_install));
                }
            } else {
                finishWithMessage(activity.getResources().getString(R.string.dcep_jump_link_empty));
            }
        }
    }


    @Override
    public void showError(int type) {
        if (!PageUtil.isActivityAlive(activity)) {
            return;
        }
        dismissLoading();
        // The timeout text is the default; for types 0 and 2 it is replaced with the network-error
        // text when no network is available.
        String msg = activity.getResources().getString(R.string.dcep_pay_timeout);
        //网络不可用时，提示网络错误
        if (type == 0
                || type == 2) {
            if (!NetworkUtil.isAvailable(activity)) {
                msg = activity.getResources().getString(R.string.dcep_network_error);
            }
        }
        finishWithMessage(msg);
    }

    @Override
    public void onPayFailed(Object data, int payType) {
        if (!PageUtil.isActivityAlive(activity)) {
            return;
        }
        String msg = activity.getResources().getString(R.string.dcep_pay_failure);
        if (payType == 0
                || payType == 2) {
            try {
                // For type 0 a non-empty errorMsg from a DcepUnifyResponse replaces the generic
                // failure text; a payload of another type throws ClassCastException, which is
                // caught so the generic text is kept.
                if (payType == 0) {
                    DcepUnifyResponse response = (DcepUnifyResponse) data;
                    if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        msg = response.errorMsg;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissLoading();
        finishWithMessage(msg);
    }

    @Override
    public void showPayMethodList() {
    }

    @Override
    public void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean walletInfo) {
    }

    /**
     * No-op; this page closes its dialog through dismissLoading instead.
     */
    @Override
    public void hideLoading() {
    }

    private void showLoading() {
        // The dialog is built once and reused, and isAdded keeps the same fragment from being
        // shown twice.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogFragment();
            String text = ResourcesHelper.getString(activity, R.string.dcep_loading_);
            loadingDialog.setContent(text, false);
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "");
        }
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // Allows state loss so the dismissal still goes through if it is called after the
            // activity state was saved.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    private boolean isParamsNull(DcepPayParams params) {
        return params == null;
    }

    public String buildDcepUrl() {
        // The middle segment comes from WsgSecInfo.n0 for this activity; the result is passed as
        // the wake-up URL with the order request.
        return "diditaxi://unipay/" + WsgSecInfo.n0(activity) + "/dcep";
    }

    public final void finishWithMessage(String errorMsg) {
        // The callback is read before destroy clears it, so onError reaches the caller and later
        // lookups on DcepTask return null.
        dismissAndFinish();
        DcepTask.CallBack callback = DcepTask.getInstance().getCallback();
        if (callback != null) {
            callback.onError(errorMsg, null);
        }
        DcepTask.getInstance().destroy();
    }

    public final void dismissAndFinish() {
        dismissLoading();
        finish();
    }
}
