/*
 * Response of the voucher-list call: the shared RpcBase fields plus a WalletInfo read from the
 * JSON data key.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

public class RpcVoucherListModel extends RpcBase {

    @SerializedName("data")
    public WalletInfo data;

    @Override
    public String toString() {
        // A missing payload prints as empty text.
        return data == null ? "" : data.toString();
    }
}
