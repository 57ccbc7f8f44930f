/*
 * Declares the one wallet query: parameters go in, and the RpcWallet response comes back through
 * the callback.
 */
package com.didi.sdk.payment.wallet.model;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;

import java.util.HashMap;

@Deprecated
public interface IWalletModel extends IModel {

    public void query(HashMap<String, Object> param, ResultCallback<RpcWallet> callback);
}
