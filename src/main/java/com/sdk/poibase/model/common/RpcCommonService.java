/*
 * Declares the remote calls for the "/fav" endpoints as an annotated RPC interface, and the RPC
 * framework turns its methods into POST requests. Each call goes through the UrlRpcInterceptorV2
 * interceptor and the RootCATransporter transport. It sends its body map form-encoded and delivers
 * the result to a callback on the main thread. The gets and delete calls parse the response with
 * Gson into RpcCommon and RpcCommonDelete, while update hands back the raw response text as a
 * String. Only getCommons takes a second map, which is sent as query parameters next to the form
 * body.
 */
package com.sdk.poibase.model.common;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

/**
 * The class-level path is joined with each method path, so getCommons posts to "/fav/gets", delete
 * posts to "/fav/delete" and update posts to "/fav/update".
 */
@Interception(UrlRpcInterceptorV2.class)
@Path("/fav")
@Transportation(RootCATransporter.class)
public interface RpcCommonService extends RpcService {

    // /fav/gets
    @Post
    @Path("/gets")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getCommons(@QueryParameter("") Map<String, Object> params,
                    @BodyParameter("") Map<String, Object> paramsMap,
                    @TargetThread(ThreadType.MAIN) Callback<RpcCommon> callback);

    // /fav/delete
    @Post
    @Path("/delete")
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void delete(@BodyParameter("") Map<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<RpcCommonDelete> callback);

    // /fav/update
    @Post
    @Path("/update")
    @Serialization(FormSerializer.class)
    @Deserialization(StringDeserializer.class)
    void update(@BodyParameter("") Map<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
