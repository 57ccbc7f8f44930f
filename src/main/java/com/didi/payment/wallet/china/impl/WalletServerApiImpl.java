/*
 * Serves IWalletServerApi by forwarding each query to a SignListModel built from the Context at
 * construction. querySignInfoByType is querySignInfo with an empty productId, and
 * queryAllSignStatus is querySignStatus with isForce false. Results come back only through the
 * given RpcService callbacks.
 */
package com.didi.payment.wallet.china.impl;

import android.content.Context;

import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.open.IWalletServerApi;
import com.didichuxing.foundation.rpc.RpcService;

public class WalletServerApiImpl implements IWalletServerApi {

    /**
     * The field is public and not final, so it can be replaced after construction; every query
     * goes to whatever model it holds at call time.
     */
    public ISignListModel model;

    public WalletServerApiImpl(Context context) {
        this.model = new SignListModel(context);
    }

    @Override
    public void querySignStatus(boolean isForce, RpcService.Callback<SignStatus> callback) {
        model.querySignStatus(isForce, callback);
    }

    @Override
    public void querySignInfo(int payType, String productId, RpcService.Callback<SignInfo> callback) {
        model.querySignInfo(payType, productId, callback);
    }

    @Override
    public void querySignInfoByType(int payType, RpcService.Callback<SignInfo> callback) {
        model.querySignInfo(payType, "", callback);
    }

    @Override
    public void queryAllSignStatus(RpcService.Callback<SignStatus> callback) {
        model.querySignStatus(false, callback);
    }
}
