/*
 * Declares two read calls for comments: one fetches the comment configuration, the other fetches a
 * comment list. Both take their parameters from a query map and parse replies with Gson on the
 * main thread. Neither method declares an HTTP verb annotation.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig;
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult;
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
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcServiceComment extends RpcService {

    /**
     * Every entry of the map becomes a query parameter, because the map is bound with an empty
     * name. The reply is parsed into an ExpCommentConfig.
     */
    @Path("/event/comment/config")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchCommentConfig(
        @QueryParameter("") HashMap<String, Object> params,
        @TargetThread(ThreadType.MAIN) RpcService.Callback<ExpCommentConfig> callback);

    /**
     * Uses the same query-map binding as above and parses the reply into an ExpCommentResult.
     */
    @Path("/event/comment/list")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchExpCommentList(
            @QueryParameter("") HashMap<String, Object> params,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ExpCommentResult> callback);
}
