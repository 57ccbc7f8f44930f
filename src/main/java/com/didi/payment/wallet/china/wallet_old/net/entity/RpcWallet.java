/*
 * Response wrapper whose data holds the wallet payload; the errno and errmsg that WalletPresenter
 * reads are inherited from RpcBase.
 */
package com.didi.payment.wallet.china.wallet_old.net.entity;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * 钱包信息
 */
public class RpcWallet extends RpcBase {
    @SerializedName("data")
    public WalletInfo data;

    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
