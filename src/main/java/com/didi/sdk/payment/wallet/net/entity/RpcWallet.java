/*
 * Response envelope from RpcBase whose data field carries the WalletInfo payload; toString prints
 * that payload, or an empty string when it is absent.
 */
package com.didi.sdk.payment.wallet.net.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.wallet.entity.WalletInfo;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class RpcWallet extends RpcBase {

    @SerializedName("data")
    public WalletInfo data;

    @Override
    public String toString() {
        if (null != data) {
            return data.toString();
        }

        return "";
    }

}
