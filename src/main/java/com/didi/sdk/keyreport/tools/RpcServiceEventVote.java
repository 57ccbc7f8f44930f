/*
 * Declares three calls on one event: updating it with attachments, voting on it, and querying its
 * vote details. Query maps carry the identifying parameters, replies are parsed with Gson, and
 * callbacks run on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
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

import java.io.File;
import java.util.HashMap;

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcServiceEventVote extends RpcService {

    /**
     * Sends a multipart POST, with the map as query parameters and an unnamed string body part.
     * Three optional files go under piccontent, photocontent and audiocontent. Apart from its
     * path, it follows the same part layout as RpcServiceReport.reportImplement without the speech
     * field.
     */
    @Path("/mapapi/eventupdate")
    @Serialization(MultipartSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "multipart/form-data")
    Object eventUpdate(
            @QueryParameter("") HashMap<String, Object> param,
            @BodyParameter("") String bodyParameter,
            @BodyParameter("piccontent") File image,
            @BodyParameter("photocontent") File photo,
            @BodyParameter("audiocontent") File audio,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<EventUpdateResult> callback);

    /**
     * Sends only query parameters and parses the reply into an EventVoteResult.
     */
    @Path("/mapapi/eventvote")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object eventVote(
            @QueryParameter("") HashMap<String, Object> param,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<EventVoteResult> callback);

    /**
     * Sends only query parameters and parses the vote detail into an EventVoteDetail.
     */
    @Path("/mapapi/eventquery")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchEventVoteDetail(
            @QueryParameter("") HashMap<String, Object> param,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<EventVoteDetail> callback);
}
