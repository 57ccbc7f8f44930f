/*
 * Declares one POST call that sends a BubbleEventRequest and receives a BubbleEventResult. The RPC
 * framework builds the request from these annotations and routes it through UrlRpcInterceptorV2
 * and RootCATransporter.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.BubbleEventRequest;
import com.didi.sdk.keyreport.unity.fromserver.BubbleEventResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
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
@Path("/navi/v2")
public interface RpcServiceBubbleReport extends RpcService {
    /**
     * The request is form-serialized by GsonFormSerializer under the single body key p, and the
     * reply is parsed with Gson. The callback is delivered on the main thread. The method path
     * sits under the interface's /navi/v2 path.
     */
    @Post
    @Path("/fetch/jamdetail")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void fetchBubbleDetail(
            @BodyParameter("p") BubbleEventRequest request,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<BubbleEventResult> callback);
}
