/*
 * Declares four POST endpoints under a 30-second connect timeout; the RPC library turns them into
 * calls on the proxy that VerifyApiImpl holds. Each method takes the whole request as one map and
 * returns a Gson-deserialized bean to a callback run on the main thread. Three of them send the
 * map as a form body, while queryChannelList serializes it with Gson and also marks it as query
 * parameters.
 */
package com.didi.payment.auth.api.verify;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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

import java.util.Map;

@Timeout(connectTimeout = 30000)
public interface VerifyService extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Post
    @Path("/channel/bind")
    Object bindChannel(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<BindUrlBean> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Post
    @Path("/v2/channel/identity/verify")
    Object verifyIdentity(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<IdentityBean> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Post
    @Path("/channel/identity/verify")
    Object verifyIdentityWithOpType(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<IdentityBean> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Post
    @Path("/v2/channel/list")
    Object queryChannelList(@BodyParameter("") @QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<VerifyBean> callback);
}
