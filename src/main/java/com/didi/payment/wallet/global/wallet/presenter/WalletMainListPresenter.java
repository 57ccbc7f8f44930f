package com.didi.payment.wallet.global.wallet.presenter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.payment.wallet.global.wallet.model.GlobalWalletService;
import com.didi.payment.wallet.global.wallet.model.WalletPageResponse;
import com.didi.payment.wallet.global.wallet.view.view.WalletMainListView;
import com.didi.payment.wallet.global.wallet.view.widget.AddPayMethodDialogFragment;
import com.didi.payment.wallet.global.wallet.view.widget.MobileTopUpTipDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The global wallet page's presenter: loads the page from the wallet server (the roaming host),
 * opens the links of its entries, and signs the pay method that is tapped or picked to add. The
 * page loads again once it comes back from a page that may change it.
 */
public class WalletMainListPresenter {

    public static final String TYPE_TOPUP = "topup";

    private final FragmentActivity activity;
    private final WalletMainListView view;
    private final GlobalWalletService service;
    private WalletPageInfo pageInfo;
    private boolean needRefresh;

    public WalletMainListPresenter(FragmentActivity activity, WalletMainListView view) {
        this.activity = activity;
        this.view = view;
        String host = RoamingUtil.getRoamingHost(activity);
        service = new RpcServiceFactory(activity).newRpcService(GlobalWalletService.class,
                TextUtils.isEmpty(host) ? WalletModel.DEFAULT_URL : host);
    }

    public void loadData() {
        needRefresh = false;
        view.showLoading();
        HashMap<String, Object> params = PayBaseParamUtil.getBaseParams(activity);
        params.put("token", PayBaseParamUtil.getStringParam(activity, "token"));
        service.queryWalletPage(params, new RpcService.Callback<WalletPageResponse>() {
            @Override
            public void onSuccess(WalletPageResponse response) {
                view.hideLoading();
                pageInfo = response != null && response.errNo == 0 ? response.data : null;
                // No page shows the empty state with its retry.
                view.bindData(pageInfo);
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                pageInfo = null;
                view.bindData(null);
            }
        });
    }

    /** True once the page opened another page that may have changed the wallet. */
    public boolean needRefresh() {
        return needRefresh;
    }

    /** The channels of the page's pay methods, for the pay method events. */
    public Map<String, Object> getTrackExtra() {
        Map<String, Object> extra = new HashMap<>();
        List<Integer> channels = new ArrayList<>();
        if (pageInfo != null && pageInfo.payMethodSection != null && pageInfo.payMethodSection.payMethods != null) {
            for (WalletPageInfo.PayMethodItem item : pageInfo.payMethodSection.payMethods) {
                channels.add(item.channelId);
            }
        }
        extra.put("channel_list", channels);
        return extra;
    }

    public void handleEntryClick(String url) {
        openUrl(url);
    }

    public void handleBannerClick(String url) {
        openUrl(url);
    }

    public void handleHelpClick(String url) {
        openUrl(url);
    }

    public void handleBalanceLinkClick(String url) {
        openUrl(url);
    }

    public void handlePromotionItemClick(WalletPageInfo.PromotionItem promotionItem) {
        if (promotionItem != null) {
            openUrl(promotionItem.linkUrl);
        }
    }

    /** A top-up asks once for the tip to be read; cancelling it opens nothing. */
    public void handleBalanceItemClick(final WalletPageInfo.BalanceItem balanceItem) {
        if (balanceItem == null) {
            return;
        }
        if (TYPE_TOPUP.equals(balanceItem.type) && MobileTopUpTipDialogFragment.shouldShowTip(activity)) {
            MobileTopUpTipDialogFragment tip = new MobileTopUpTipDialogFragment();
            tip.setContext(activity);
            tip.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(balanceItem.linkUrl);
                }
            });
            tip.show(activity.getSupportFragmentManager(), "MobileTopUpTip");
            return;
        }
        openUrl(balanceItem.linkUrl);
    }

    public void handlePayMethodItemClick(WalletPageInfo.PayMethodItem payMethodItem) {
        if (payMethodItem != null) {
            sign(payMethodItem.channelId);
        }
    }

    public void showAddPayMethodDialog(WalletPageInfo.AddPayMethodEntryDialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        AddPayMethodDialogFragment dialog = new AddPayMethodDialogFragment();
        dialog.setEntryDialogInfo(dialogInfo);
        dialog.setListener(new AddPayMethodDialogFragment.AddPayMethodDialogListener() {
            @Override
            public void onItemSelected(WalletPageInfo.AddPayMethodEntryDialogItem item) {
                if (item != null) {
                    sign(item.channelId);
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "AddPayMethod");
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        needRefresh = true;
        WebBrowserUtil.openWebPage(activity, url, null);
    }

    /** Signs a pay method through its channel; a done sign loads the page again, a failed one tells why. */
    private void sign(int channelId) {
        SignParam param = new SignParam();
        param.channelId = channelId;
        // A card channel opens the global add-card page; the wallet adds a card.
        param.globalCreditCardParam = new DidiGlobalAddCardData.AddCardParam();
        param.globalCreditCardParam.bindType = DidiGlobalAddCardData.TYPE_ADD;
        DidiSignFactory.createSignApi().sign(activity, param, new SignCallback() {
            @Override
            public void onSuccess() {
                loadData();
            }

            @Override
            public void onFailure(int code, String message, String pogUrl) {
                if (!TextUtils.isEmpty(message)) {
                    PayBaseToast.showInfo(activity, message);
                }
            }
        });
    }
}
