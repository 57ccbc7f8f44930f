/*
 * Declares the remote call that posts a behavior trace as a JSON body. The interface-level
 * interceptor applies to every method, and uploadBehaviorTrace adds signing and access
 * interceptors on top, so a caller supplies only the two parameter maps and a callback.
 */
package com.didi.security.diaudio.behavior;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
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

import java.util.Map;

@Interception(value = {BizAccessInterceptor.class})
public interface BehaviorTraceUploadService extends RpcService {

    // The body map is serialized with AccessSecurityGsonSerializer and the query map is sent as
    // URL query parameters. The reply is read back as a plain String and handed to the callback on
    // the main thread.
    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Interception(value = {SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Deserialization(StringDeserializer.class)
    Object uploadBehaviorTrace(@BodyParameter("") Map<String, Object> para,
                               @QueryParameter("") Map<String, Object> queryParameters,
                               @TargetThread(value = ThreadType.MAIN) RpcService.Callback<String> callback);
}
