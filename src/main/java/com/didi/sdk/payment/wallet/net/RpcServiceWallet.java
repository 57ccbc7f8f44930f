/*
 * Declares the wallet home query as a POST whose map is form-encoded and whose response Gson
 * parses into RpcWallet, with the callback run on the main thread. The base host comes from
 * WalletModel.WALLET_URL when WalletModel obtains this service.
 */
package com.didi.sdk.payment.wallet.net;

import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

@Deprecated
@Path("/web_wallet")
public interface RpcServiceWallet extends RpcService {

    /**
     * 钱包首页数据获取
     */
    @Post
    @Path("/external/wallet/all_entries/query")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getWalletInfo(@BodyParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<RpcWallet> callback);
}
