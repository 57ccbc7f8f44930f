/*
 * Declares the RPC calls that store and load the automatic trip-share settings. The annotations
 * drive each call: a form-encoded POST to the given path, a 5000 ms connect timeout, a
 * Gson-decoded AutoShareTravelReponse, and the callback delivered on the main thread. Both calls
 * return an Object from the framework, and the result arrives only through the callback.
 */
package com.didi.sdk.safety.share;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

/**
 * 自动行程分享的设置
 *
 */
public interface SyncAutoShareTravelService extends RpcService {

    /**
     * Base host that the paths below are joined to.
     */
    String URL = "https://api.example";

    /**
     * Sends params as a form body field, with token, type and appid as query parameters.
     */
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post
    @Path("/safe/contacter/setContacters")
    @Timeout(connectTimeout = 5000)
    Object syncAutoShareTravel(@QueryParameter("token") String token,
                               @BodyParameter("params") String params,
                               @QueryParameter("type") int type,
                               @QueryParameter("appid") String appid,
                               @TargetThread(ThreadType.MAIN) Callback<AutoShareTravelReponse> callback);

    /**
     * Read counterpart: only token and appid go out, as query parameters, with no body.
     */
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post
    @Path("/safe/contacter/getContacters")
    @Timeout(connectTimeout = 5000)
    Object getShareTravel(@QueryParameter("token") String token,
                          @QueryParameter("appid") String appid,
                          @TargetThread(ThreadType.MAIN) Callback<AutoShareTravelReponse> callback);
}
