/*
 * Declares the getConf and postCall calls of one service, both under a shared class-level path
 * prefix. Parameters travel as a String-to-Object map, and Gson decodes the JSON reply into
 * NsResponse. The reply goes to a callback marked for a worker thread, unlike the other service
 * interfaces, which target the main thread.
 */
package com.didi.sdk.numsecurity.net.service;

import com.didi.sdk.numsecurity.net.model.NsResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Both methods share this prefix, and each adds its own segment after it.
 */
@Path("/api-mobile-protect/MobileProtect")
public interface NsConfigService extends RpcService {
    /**
     * NsNetServiceUtil.getNsConfigFromNet reaches this against the config base URL; because the
     * callback targets a worker thread, any UI work in it has to be posted to the main thread.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/getConf")
    @Serialization(GsonSerializer.class)
    Object getNsConfig(final @QueryParameter("") HashMap<String, Object> params, final @TargetThread(ThreadType.WORKER) RpcService.Callback<NsResponse> callback);

    @Deserialization(GsonDeserializer.class)
    @Path("/postCall")
    @Serialization(GsonSerializer.class)
    Object getNsPostCall(final @QueryParameter("") HashMap<String, Object> params, final @TargetThread(ThreadType.WORKER) RpcService.Callback<NsResponse> callback);

}
