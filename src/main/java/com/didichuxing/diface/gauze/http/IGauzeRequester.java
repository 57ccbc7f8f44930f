/*
 * Declares the two mask RPC calls, guide and verify, which HttpRequester turns into a proxy bound
 * to the gateway base URL. Each call adds its @Path to that base and carries @Retry(2). Both run
 * through BizAccessInterceptor and SignerRpcInterceptor, and each delivers its NewBaseResult to an
 * AbsRpcCallback on the main thread. Responses are parsed with Gson; only the request bodies
 * differ in format.
 */
package com.didichuxing.diface.gauze.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.gauze.http.data.GauzeCompareResult;
import com.didichuxing.diface.gauze.http.data.GauzeGuideResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * 口罩接口请求
 */
@Interception({
        // Both interceptors apply to every method declared in this interface.
        BizAccessInterceptor.class,
        SignerRpcInterceptor.class
})
public interface IGauzeRequester extends RpcService {


    // The guide request sends five string fields as a JSON body under the names given in the
    // annotations.
    @Path("/dd_mask_guide")
    @Post(contentType = "application/json")
    @Retry(2)
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void requestGuide(@BodyParameter("sessionId") String sessionId,
                      @BodyParameter("token") String token,
                      @BodyParameter("sdkVersion") String sdkVersion,
                      @BodyParameter("data") String data,
                      @BodyParameter("extra") String extra,
                      @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeGuideResult>, GauzeGuideResult> callBack);

    // Verify posts a multipart form so that bestImg, an in-memory JPEG, travels as a part
    // alongside the string fields; MultiSerializerForAccessSecurity writes the request and Gson
    // parses only the reply.
    @Path("/dd_mask_verify")
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Retry(2)
    @Deserialization(GsonDeserializer.class)
    @Serialization(MultiSerializerForAccessSecurity.class)
    void requestVerify(@BodyParameter("sessionId") String sessionId,
                       @BodyParameter("token") String token,
                       @BodyParameter("bestImg") MultiSerializerForAccessSecurity.MemJpg bestImg,
                       @BodyParameter("extra") String extra,
                       @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeCompareResult>, GauzeCompareResult> callBack);

}
