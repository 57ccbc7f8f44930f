/*
 * Declares the RPC endpoints for the global signing flow: polling, signing and cancelling. They
 * share the /web_wallet/passenger path and header interceptor with SignService, but return typed
 * global response classes. There is no query-status endpoint here. Each method passes a parameter
 * map, uses Gson to serialise and deserialise, and delivers the response on the main thread.
 */
package com.didi.payment.paymethod.server.global;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * The interceptor and the 30000 ms connect timeout apply to every method; the class path and each
 * method path together name the endpoint.
 */
@Interception(HeaderInterceptor.class)
@Timeout(connectTimeout = 30000L)
@Path("/web_wallet/passenger")
public interface GlobalRpcService extends RpcService {
    /**
     * The whole map is passed under an empty QueryParameter name. The returned Object is a handle
     * for the call, and the result arrives through the callback.
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdPollingQuery")
    Object pollSignStatus(@QueryParameter("") Map<String, Object> map,
                          @TargetThread(ThreadType.MAIN) Callback<SignPollingQueryResp> callback);

    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdSign")
    Object sign(@QueryParameter("") Map<String, Object> map,
                @TargetThread(ThreadType.MAIN) Callback<SignResultResp> callback);

    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdCancel")
    Object cancelSign(@QueryParameter("") Map<String, Object> map,
                      @TargetThread(ThreadType.MAIN) Callback<SignCancelResp> callback);

}
