package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;

import java.util.List;

public interface IWalletMainView {
    void showLoading();

    void hideLoading();

    void showNetworkError();

    void showMessage(String message);

    void showDefaultView();

    void hideRetryView();

    void showTitle(String title);

    void showAssetItems(List<BaseItem> baseItems);

    void showAsset(WalletMain.Asset asset);

    void showFinancialItems(List<BaseItem> baseItems);

    void showDiscountItems(List<BaseItem> baseItems);

    void showBottomItems(List<BaseItem> baseItems);

    void showRefreshComplete();

    void showItemDetail(BaseItem baseItem);
    // The home page fragment's names, which the presenter calls.
    void setTitle(String title);

    void showDiscounts(List<BaseItem> discounts);

    void showBanners(List<BaseItem> bannerItems);

    void showFinancialTitle();

    void setFinancialTitle(String financialTitle);

    void hideFinancialTitle();

    void showFinanceServiceSmallItems(List<BaseItem> financeItems);

    void showFinanceServiceItems(List<BaseItem> financeServiceData);

    void showRightButton(BaseItem rightItem);

    void hideRightButton();

    /** The page loaded: the content shows and the error page goes. */
    void showLoadFailed();

    /** The page failed to load: the error page with its retry. */
    void showErrorPage();

    void refreshFinanceServiceItems();
}
