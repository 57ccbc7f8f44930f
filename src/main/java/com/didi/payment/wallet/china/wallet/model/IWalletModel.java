/*
 * Declares the wallet data calls a presenter can make: three list queries and one main-page query.
 * Each takes a parameter map and answers asynchronously through a ResultCallback typed to the
 * matching response model.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

public interface IWalletModel extends IModel {

    /**
     * 查询代金券列表
     */
    void queryVoucherList(HashMap<String, Object> params, ResultCallback<RpcVoucherListModel> callback);

    /**
     * 查询服务列表
     */
    void queryInsuranceList(HashMap<String, Object> params, ResultCallback<RpcInsuranceListModel> callback);

    /**
     * 查询钱包主页面
     */
    void queryWalletMain(HashMap<String, Object> params, ResultCallback<RpcWalletMainModel> callback);


    /**
     * 查询钱包主页面
     */
    void queryWalletMainList(HashMap<String, Object> params, ResultCallback<RpcWalletMainListModel> callback);
    
}
