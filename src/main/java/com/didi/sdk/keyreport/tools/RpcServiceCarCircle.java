/*
 * Declares four POST calls: allocating a group id, adding or removing a like-style entry, and
 * posting a comment. Each call returns its parsed result through a main-thread callback. All four
 * go through UrlRpcInterceptorV2 and RootCATransporter, and only the last three also declare
 * HeaderInterception.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpGroupIdEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;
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
import com.didichuxing.foundation.rpc.annotation.Transportation;

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcServiceCarCircle extends RpcService {
    /**
     * Sends a single string under the body key "key" and parses the reply into an ExpGroupIdEntry.
     * It declares no JSON content type and no HeaderInterception.
     */
    @Post
    @Path("/api/util/allocId")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchExpGroupId(
            @BodyParameter("key") String bodyParameter,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ExpGroupIdEntry> callback);

    /**
     * Sends the ExpGreatRequest as JSON through GsonSerializer, bound with an empty body parameter
     * name. delExpGreat below is identical apart from its path.
     */
    @Post(contentType = "application/json")
    @Path("/api/feedback/add")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Interception(HeaderInterception.class)
    Object addExpGreat(
            @BodyParameter("") ExpGreatRequest request,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ExpPostCommentEntry> callback);

    @Post(contentType = "application/json")
    @Path("/api/feedback/del")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Interception(HeaderInterception.class)
    Object delExpGreat(
            @BodyParameter("") ExpGreatRequest request,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ExpPostCommentEntry> callback);

    /**
     * Unlike the two JSON calls above, this one uses GsonFormSerializer and places the request
     * under the body key p, even though the content type is JSON.
     */
    @Post(contentType = "application/json")
    @Path("/api/comment/post")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Interception(HeaderInterception.class)
    Object postExpComment(
            @BodyParameter("p") ExpPostCommentRequest request,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ExpPostCommentEntry> callback);
}
