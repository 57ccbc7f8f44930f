/*
 * Declares the verification-event call for the foundation RPC framework, which builds each request
 * from the annotations rather than from any method body. Calls go to the /mapapi/eventapi path
 * through the RootCATransporter transport, with UrlRpcInterceptorV2 intercepting them.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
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
 * 校验事件
 */
@Transportation(RootCATransporter.class)
@Path("/mapapi/eventapi")
@Interception(UrlRpcInterceptorV2.class)
public interface RpcServiceVerificationEvent extends RpcService {

    /**
     * Posts the body map with the form serializer and sends the query map as query parameters.
     * Gson turns the response into a VerificationEventResult, and the callback is delivered on the
     * main thread.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Post
    void setVerificationEvent(@QueryParameter("") Map<String, Object> queryParams,
                              @BodyParameter("") Map<String, Object> bodyParams,
                              @TargetThread(ThreadType.MAIN) Callback<VerificationEventResult> cb);
}
