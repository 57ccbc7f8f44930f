package com.didi.payment.wallet.global.wallet.model;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * The global wallet page's query. The tree names no path for it; it sits beside the china
 * wallet's home query on the wallet server.
 */
@Interception(HeaderInterceptor.class)
@Timeout(connectTimeout = 30000)
public interface GlobalWalletService extends RpcService {

    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/global/v1/wallet/home")
    void queryWalletPage(@BodyParameter("") Map<String, Object> param,
                         @TargetThread(ThreadType.MAIN) Callback<WalletPageResponse> callback);
}
