package com.didi.payment.wallet.china.wallet.entity;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Wallet list page data: the page title, its modules in order, and an optional ad under them.
 */
public class WalletInfo implements Serializable {

    public String title;

    public List<WalletListItem> list;

    @SerializedName("ad")
    public WalletAdInfo adInfo;
}
