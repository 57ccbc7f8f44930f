/*
 * Keeps the context and an HTTP RPC client obtained from RpcServiceFactory for "http".
 * SettingModel derives a customized client from it for each request.
 */
package com.didi.map.setting.sdk.business.model;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class BaseModel {
    protected HttpRpcClient mHttpRpcClient;
    protected Context mContext;

    public BaseModel(Context context) {
        this.mContext = context;
        mHttpRpcClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
    }
}
