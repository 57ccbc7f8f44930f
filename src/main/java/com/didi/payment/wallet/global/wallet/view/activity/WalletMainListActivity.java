/*
 * Hosts the wallet main list screen. onCreate resets the display configuration and applies the
 * theme before super.onCreate, inflates the layout, may block screenshots, and then wires the list
 * view. Each view callback records a tracking event through GlobalOmegaUtils and then hands the
 * tap to the presenter, except close, which finishes the activity. The presenter is created in
 * initView and loads data at once. It loads again on retry, on a RESULT_OK return for request
 * codes 1 to 5, and on resume when it reports that a refresh is needed.
 */
package com.didi.payment.wallet.global.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.base.utils.PayBaseConfigUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.global.omega.GlobalOmegaUtils;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.payment.wallet.global.wallet.presenter.WalletMainListPresenter;
import com.didi.payment.wallet.global.wallet.view.view.IWalletMainListEventListener;
import com.didi.payment.wallet.global.wallet.view.view.WalletMainListView;

public class WalletMainListActivity extends FragmentActivity {

    /**
     * A result with RESULT_OK for any of these five codes triggers a reload in onActivityResult.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;

    public WalletMainListPresenter presenter;
    public WalletMainListView mainListView;
    public Context context;

    /**
     * Runs from onCreate before super.onCreate and setContentView, so the theme is in place when
     * the layout is inflated. The status bar colour is set to white.
     */
    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    private void initView() {
        mainListView = findViewById(R.id.v_wallet_main_list);
        // Every callback records its event first and then delegates, so tracking happens even when
        // the presenter then does nothing with the tap.
        mainListView.setWalletMainListEventListener(new IWalletMainListEventListener() {

            @Override
            public void onEntryClick(String url) {
                GlobalOmegaUtils.trackEntryClick(context);
                presenter.handleEntryClick(url);
            }

            @Override
            public void onAddPayMethodEntryClick(WalletPageInfo.AddPayMethodEntryDialogInfo dialogInfo) {
                GlobalOmegaUtils.trackAddPayMethodClick(context);
                presenter.showAddPayMethodDialog(dialogInfo);
            }

            @Override
            public void onRefillClick(String url) {
                GlobalOmegaUtils.trackBannerClick(context);
                presenter.handleBannerClick(url);
            }

            @Override
            public void onSectionActionClick(String url) {
                GlobalOmegaUtils.trackHelpClick(context);
                presenter.handleHelpClick(url);
            }

            @Override
            public void onPayMethodItemClick(WalletPageInfo.PayMethodItem payMethodItem) {
                // A null item skips tracking but is still passed to the presenter. A channel id
                // without a case, for example 151, is not tracked but is still handled.
                if (payMethodItem != null) {
                    // tracked by pay method channel id
                    switch (payMethodItem.channelId) {
                        case 150:
                            GlobalOmegaUtils.trackChannel150Click(context, 1, presenter.getTrackExtra());
                            break;
                        case 152:
                            GlobalOmegaUtils.trackChannel152Click(context, 1, presenter.getTrackExtra());
                            break;
                        case 182:
                            GlobalOmegaUtils.trackChannel182Click(context, 1, presenter.getTrackExtra());
                            break;
                        case 153:
                            GlobalOmegaUtils.trackChannel153Click(context, 1, presenter.getTrackExtra());
                            break;
                        case 183:
                            GlobalOmegaUtils.trackChannel183Click(context, 1, presenter.getTrackExtra());
                            break;
                        case 154:
                            GlobalOmegaUtils.trackChannel154Click(context, 1, presenter.getTrackExtra());
                            break;
                    }
                }
                presenter.handlePayMethodItemClick(payMethodItem);
            }

            @Override
            public void onRetryClick() {
                presenter.loadData();
            }

            @Override
            public void onBalanceItemClick(WalletPageInfo.BalanceItem balanceItem) {
                // Types other than these three, or an empty type, are handled without a tracking
                // event.
                if (balanceItem != null && !TextUtils.isEmpty(balanceItem.type)) {
                    switch (balanceItem.type) {
                        case "discount":
                            GlobalOmegaUtils.trackDiscountClick(context);
                            break;
                        case "refill":
                            GlobalOmegaUtils.trackRefillItemClick(context);
                            break;
                        case "topup":
                            GlobalOmegaUtils.trackTopupItemClick(context);
                            break;
                    }
                }
                presenter.handleBalanceItemClick(balanceItem);
            }

            @Override
            public void onPromotionItemClick(WalletPageInfo.PromotionItem promotionItem) {
                // Promotion taps use the same tracking event as the balance item of type
                // "discount".
                GlobalOmegaUtils.trackDiscountClick(context);
                presenter.handlePromotionItemClick(promotionItem);
            }

            @Override
            public void onCloseClick() {
                GlobalOmegaUtils.trackCloseClick(context);
                finish();
            }

            @Override
            public void onBalanceLinkClick(String url) {
                GlobalOmegaUtils.trackBalanceLinkClick(context);
                presenter.handleBalanceLinkClick(url);
            }
        });

        GlobalOmegaUtils.trackPageShow(context);

        // The loading proxy is bound before the presenter is built and the first load starts, so
        // the holder already has a proxy at that point.
        mainListView.bindLoadingProxy(this);
        presenter = new WalletMainListPresenter(this, mainListView);
        presenter.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads. A cancelled result for the same codes leaves the page
        // as it is.
        if ((requestCode == REQUEST_CODE_1 ||
                requestCode == REQUEST_CODE_2 ||
                requestCode == REQUEST_CODE_3 ||
                requestCode == REQUEST_CODE_4 ||
                requestCode == REQUEST_CODE_5) && RESULT_OK == resultCode) {
            presenter.loadData();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any font scale other than 1, for example 1.3, resets the display configuration again.
        if (newConfig.fontScale != 1) {
            UIUtils.resetDisplayConfig(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, together with initStatusBar, so the reset configuration is
        // in effect before the layout is inflated.
        UIUtils.resetDisplayConfig(this);
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_global_activity_main_list);
        // The window flag is applied after setContentView and before the view is wired.
        applySecureFlag();
        initView();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared loading proxy holder that bindLoadingProxy filled during initView.
        mainListView.releaseLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is set during onCreate, which always runs before onResume, so it is non-null
        // here.
        if (presenter.needRefresh()) {
            presenter.loadData();
        }
    }

    /**
     * 配置未开启时禁止截屏
     */
    public final void applySecureFlag() {
        if (!PayBaseConfigUtil.isConfigEnabled()) {
            // The flag is passed as its own mask, so only that bit changes. Nothing here clears it
            // again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
