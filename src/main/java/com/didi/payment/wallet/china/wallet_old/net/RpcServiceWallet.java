/*
 * Declares the wallet-entries query as an RPC service method. It is a POST to the method path
 * under the interface's base path. The params map is form-serialized as the body, and Gson
 * deserializes the reply into an RpcWallet. The callback is targeted at the main thread, so view
 * updates made from it need no thread switch.
 */
package com.didi.payment.wallet.china.wallet_old.net;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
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

@Path("/web_wallet")
public interface RpcServiceWallet extends RpcService {
    /**
     * 获取钱包信息
     */
    @Post
    @Path("/external/wallet/all_entries/query")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getWalletInfo(@BodyParameter("") Map<String, Object> params,
                     @TargetThread(ThreadType.MAIN) Callback<RpcWallet> callback);

}
