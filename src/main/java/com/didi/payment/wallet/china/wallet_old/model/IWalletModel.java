/*
 * Model contract for the wallet query: request parameters go in, and the parsed RpcWallet result
 * comes back through the callback.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

public interface IWalletModel extends IModel {

    void query(HashMap<String, Object> map, ResultCallback<RpcWallet> callback);

}
