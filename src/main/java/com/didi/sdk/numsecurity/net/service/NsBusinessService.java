/*
 * Declares three RPC calls that NsNetServiceUtil binds through RpcServiceFactory: one fetches a
 * config as raw text, and two create or remove a number binding whose JSON reply Gson decodes into
 * BizBindData. Each call sends its whole parameter map under an empty query-parameter name and
 * reports back through a callback marked for the main thread.
 */
package com.didi.sdk.numsecurity.net.service;

import com.didi.sdk.numsecurity.net.model.BizBindData;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface NsBusinessService extends RpcService {

    @Get
    @Deserialization(StringDeserializer.class)
    @Path("/graveyard/mp/axb/getConf")
    @Serialization(GsonSerializer.class)
    Object getConfig(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);

    /**
     * NsNetServiceUtil binds this to its bind base URL, not the config URL used for getConfig.
     */
    @Path("/mp/axb/api/bind")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object getNsBindData(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<BizBindData> callback);

    /**
     * Takes the same parameter and result types as getNsBindData but targets the unbind path.
     */
    @Path("/mp/axb/api/unbind")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object unBind(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<BizBindData> callback);
}
