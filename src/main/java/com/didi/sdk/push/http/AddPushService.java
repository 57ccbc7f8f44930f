/*
 * Declares a GET to /p_cidcollector relative to whatever base URL the service is built with. The
 * whole HashMap is bound to a single query parameter with an empty name. The reply is read as a
 * plain string, and the callback is delivered on the main thread.
 */
package com.didi.sdk.push.http;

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

public interface AddPushService extends RpcService {

    @Get
    @Path("/p_cidcollector")
    @Serialization(GsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    void collectCid(@QueryParameter("") HashMap<String, Object> params,
                    @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
