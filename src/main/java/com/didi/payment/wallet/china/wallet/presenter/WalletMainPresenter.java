/*
 * Loads the wallet main page and pushes it into an IWalletMainView one section at a time.
 * loadWalletMain sends the map through WalletModel. On a reply with errno 0, trackMain first
 * attaches tracking params to items and fires exposure events. The view is then given the title,
 * asset, discounts, banners, financial area and pay button, and finally the presenter decides
 * whether to hide the financial title. Any other reply, or a request failure, shows the error
 * page. The emptyCheckOnly flag, fixed at construction, chooses which lists count in that hiding
 * decision.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.wallet.china.utils.WalletRedpointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.model.IWalletModel;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WalletMainPresenter implements IWalletMainPresenter {

    public Context context;
    public IWalletModel model;
    public IWalletMainView view;
    /**
     * When true, only the recommended list decides whether the financial title is hidden. When
     * false, the recommended and permanent lists must both be empty.
     */
    public boolean emptyCheckOnly;

    public WalletMainPresenter(Context context, IWalletMainView view, boolean emptyCheckOnly) {
        this.context = context;
        // Each presenter builds its own WalletModel, so the service host is resolved once per
        // presenter.
        this.model = new WalletModel(context);
        this.view = view;
        this.emptyCheckOnly = emptyCheckOnly;
    }

    @Override
    public void loadWalletMain(HashMap<String, Object> walletParam) {
        model.queryWalletMain(walletParam, new ResultCallback<RpcWalletMainModel>() {
            @Override
            public void success(RpcWalletMainModel data) {
                // A null reply or a non-zero errno goes to failure below, so both paths end on the
                // error page.
                if (data != null && data.errno == 0) {
                    WalletMain walletMain = data.data;

                    // 一次性上报所有产品位
                    trackMain(walletMain);

                    // trackMain runs before any view call. The items handed to the view are
                    // therefore the same objects, already carrying their index and tracking
                    // params.
                    view.setTitle(walletMain.getTitle()); //设置大标题

                    //设置顶部金额
                    view.showAsset(walletMain.getAsset());

                    //设置中间优惠
                    view.showDiscounts(walletMain.getDiscountItemList());
                    // Discount red-point state is checked against the list just shown, under its
                    // own key.
                    WalletRedpointUtil.checkRedPoint(context, "wallet_redpoint_discount", walletMain.getDiscountItemList());

                    //Banner广告位
                    view.showBanners(walletMain.getAdList());

                    //功能大类
                    view.showFinancialTitle();

                    //理财产品
                    view.setFinancialTitle(walletMain.getFinancial() == null ? "" : walletMain.getFinancial().getName());

                    //常用功能
                    view.showFinanceServiceSmallItems(walletMain.getPermanentList());

                    //金融服务
                    List<BaseItem> recommendedList = walletMain.getRecommendedList();
                    // The list is kept in a local because the hide check below reads it again.
                    view.showFinanceServiceItems(recommendedList);

                    //支付方式
                    BaseItem payment = walletMain.getPay();
                    // Without a pay item, the right button is hidden explicitly rather than left
                    // in its previous state.
                    if (payment != null) {
                        // The pay item's red point is checked under a key separate from the
                        // discount one.
                        WalletRedpointUtil.checkSingleRedPoint(context, "wallet_redpoint_pay", payment);
                        view.showRightButton(payment);
                    } else {
                        view.hideRightButton();
                    }

                    // Example: the permanent list has 4 items and the recommended list is empty.
                    // With emptyCheckOnly true the title is hidden; with false it stays, because
                    // the permanent list is not empty.
                    if (emptyCheckOnly) {
                        if (recommendedList == null || recommendedList.isEmpty()) {
                            view.hideFinancialTitle();
                        }
                    } else {
                        List<BaseItem> permanentList = walletMain.getPermanentList();
                        if ((permanentList == null || permanentList.isEmpty()) &&
                                (recommendedList == null || recommendedList.isEmpty())) {
                            view.hideFinancialTitle();
                        }
                    }

                    view.showLoadFailed();
                } else {
                    // Here this is the callback itself, so this runs its failure handler with no
                    // exception.
                    this.failure(null);
                }
            }

            @Override
            public void failure(IOException e) {
                view.showErrorPage();
            }
        });
    }

    /**
     * Adds tracking params to the items of the reply and fires one exposure event per item with a
     * non-empty event id, named as that id plus _sw. Items with an empty event id still get their
     * params. Each index is the item's 1-based position in its own list.
     */
    public final void trackMain(WalletMain walletMain) {
        BaseItem securityAlter = walletMain.getInsuranceItem();
        if (securityAlter != null) {
            // The insurance item's check value is recorded as account_security.
            securityAlter.addOmgParam("account_security", securityAlter.getCheck());
            if(!TextUtils.isEmpty(securityAlter.getEventId())) {
                WalletOmegaUtils.trackEvent(securityAlter.getEventId() + "_sw", securityAlter.getOmgMap());
            }
        }

        WalletMain.Asset asset = walletMain.getAsset();
        if (asset != null) {
            // The asset name is recorded under assets_balance on the asset and again on each asset
            // entry.
            asset.addOmgParam("assets_balance", asset.getName());
            if(!TextUtils.isEmpty(asset.getEventId())) {
                WalletOmegaUtils.trackEvent(asset.getEventId() + "_sw", asset.getOmgMap());
            }

            List<BaseItem> assetList = asset.getAssetItemList();
            // Example: the third asset entry gets index 3. Asset entries get params here but fire
            // no event of their own.
            if (assetList != null && assetList.size() > 0) {
                for (int i = 0; i < assetList.size(); i++) {
                    BaseItem assetItem = assetList.get(i);
                    assetItem.addOmgParam("index", i + 1);
                    assetItem.addOmgParam("assets_balance", asset.getName());
                }
            }

            BaseItem bubble = asset.getBubble();
            if (bubble != null) {
                // label is 1 when the bubble has reminder text, otherwise 0.
                bubble.addOmgParam("label", !TextUtils.isEmpty(bubble.getReminder()) ? 1 : 0);

                if(!TextUtils.isEmpty(bubble.getEventId())) {
                    WalletOmegaUtils.trackEvent(bubble.getEventId() + "_sw", bubble.getOmgMap());
                }
            }

            // 优惠组
            List<BaseItem> discountItems = walletMain.getDiscountItemList();
            if (discountItems != null && !discountItems.isEmpty()) {
                for (int i = 0; i < discountItems.size();i++) {
                    BaseItem discountItem = discountItems.get(i);
                    // Discounts carry only an index; the view shows this same list afterwards.
                    discountItem.addOmgParam("index", i + 1);

                    if(!TextUtils.isEmpty(discountItem.getEventId())) {
                        WalletOmegaUtils.trackEvent(discountItem.getEventId() + "_sw", discountItem.getOmgMap());
                    }
                }
            }

            // 广告
            List<BaseItem> adItems = walletMain.getAdList();
            if (adItems != null && !adItems.isEmpty()) {
                for (int i = 0; i < adItems.size();i++) {
                    BaseItem adItem = adItems.get(i);
                    adItem.addOmgParam("index", i + 1);
                    // Ads and financial-service items also carry their request id and a fixed
                    // banner_type naming their slot.
                    adItem.addOmgParam("resource_id", adItem.getRequestId());
                    adItem.addOmgParam("banner_type", "passenger-client-wallet-middle-banner");

                    if(!TextUtils.isEmpty(adItem.getEventId())) {
                        WalletOmegaUtils.trackEvent(adItem.getEventId() + "_sw", adItem.getOmgMap());
                    }
                }
            }

            // 常用功能
            List<BaseItem> permanentItems = walletMain.getPermanentList();
            if (permanentItems != null && !permanentItems.isEmpty()) {
                // Each permanent item stores the list size as its group number. With 4 items, each
                // gets 4, and their indexes run from 1 to 4.
                int size = permanentItems.size();
                for (int i = 0; i < permanentItems.size(); i++) {
                    BaseItem item = permanentItems.get(i);
                    item.setGroupNum(size);
                    item.addOmgParam("index", i + 1);

                    if(!TextUtils.isEmpty(item.getEventId())) {
                        WalletOmegaUtils.trackEvent(item.getEventId() + "_sw", item.getOmgMap());
                    }
                }
            }

            // 金融服务
            List<BaseItem> serviceItems = walletMain.getRecommendedList();
            if (serviceItems != null && !serviceItems.isEmpty()) {
                for (int i = 0; i < serviceItems.size(); i++) {
                    BaseItem item = serviceItems.get(i);
                    item.addOmgParam("index", i + 1);
                    item.addOmgParam("resource_id", item.getRequestId());
                    // Uses the same params as the ads, with a different banner_type.
                    item.addOmgParam("banner_type", "passenger-client-wallet-financial-services");

                    if(!TextUtils.isEmpty(item.getEventId())) {
                        WalletOmegaUtils.trackEvent(item.getEventId() + "_sw", item.getOmgMap());
                    }
                }
            }
        }
    }

}
