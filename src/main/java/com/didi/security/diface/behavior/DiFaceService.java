/*
 * Declares the gateway RPC calls: a JSON post and a multipart post, each returning the raw
 * response string on the main thread. BizAccessInterceptor applies to both methods through the
 * type-level annotation. Each method also adds SignerRpcInterceptor and
 * SecurityAccessWsgInterceptor. Callers get an instance from RpcServiceFactory with a full URL, as
 * SubmitModel does.
 */
package com.didi.security.diface.behavior;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

@Interception({
        BizAccessInterceptor.class
})
public interface DiFaceService extends RpcService {

    // The body is serialized by AccessSecurityGsonSerializer, and the reply is left as a plain
    // string for the caller to decode.
    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    @Interception({
            SignerRpcInterceptor.class,
            SecurityAccessWsgInterceptor.class
    })
    Object postJson(
            @BodyParameter("") Map<String, Object> body,
            @QueryParameter("") Map<String, Object> headers,
            @TargetThread(ThreadType.MAIN) Callback<String> callback);

    // Unlike postJson, the query map comes first and the body second. SubmitModel passes its
    // JSON-derived query map, then a body of encrypted or plain fields plus image parts. The
    // method returns nothing, so results arrive only through the callback.
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Deserialization(StringDeserializer.class)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    @Interception({
            SignerRpcInterceptor.class,
            SecurityAccessWsgInterceptor.class
    })
    void postMultipart(
            @QueryParameter("") Map<String, Object> headers,
            @BodyParameter("") Map<String, Object> body,
            @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
