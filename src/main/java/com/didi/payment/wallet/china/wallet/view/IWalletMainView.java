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
}
