/*
 * Contract for a wallet header that renders one WalletMain.Asset into its views.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;

public interface IWalletHeadCardViewHolder {
    void bindAsset(WalletMain.Asset asset);
}
