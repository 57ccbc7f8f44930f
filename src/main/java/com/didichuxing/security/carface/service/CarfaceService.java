/*
 * Declares the RPC call that submits a car-face check to the risk gateway as a JSON POST. The RPC
 * layer builds the request from the annotations: oneId, bizCode, token and dataJson are body
 * fields, serialized by AccessSecurityGsonSerializer, and the params map goes into the query. The
 * reply is read as a plain string and delivered to the callback on the main thread.
 */
package com.didichuxing.security.carface.service;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.foundation.io.StringDeserializer;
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

import java.util.Map;

/**
 * The interceptor is declared on the interface, so it applies to every method declared here.
 */
@Interception(BizAccessInterceptor.class)
public interface CarfaceService extends RpcService {

    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/dd_carface_check_sdk_onesdk")
    @Serialization(AccessSecurityGsonSerializer.class)//序列化
    @Deserialization(StringDeserializer.class)//反序列化
    Object checkCarface(@BodyParameter("oneId") String oneId, @BodyParameter("bizCode") int bizCode,
            @BodyParameter("token") String token,@BodyParameter(
            "dataJson") String data, @QueryParameter(value = "") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<String> callback);

}
