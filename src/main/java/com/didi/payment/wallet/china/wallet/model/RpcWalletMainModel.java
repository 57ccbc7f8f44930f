/*
 * Response of the v2 wallet-home call, carrying a WalletMain that Gson fills from the data key.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.sdk.fastframe.entity.RpcBase;

public class RpcWalletMainModel extends RpcBase {

    public WalletMain data;

    @Override
    public String toString() {
        // errno and errmsg are printed with data for logging.
        return "RpcWalletMainModel{" +
                "data=" + data +
                ", errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }
}
