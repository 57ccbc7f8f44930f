package com.didi.safety.onesdk.business.model;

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

/**
 * sdk rpc service
 */
@Interception(BizAccessInterceptor.class)
public interface OneSdkService extends RpcService {

    /**
     * 以multipart/form-data提交的数据，防重放拦截
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Interception({SecurityAccessWsgInterceptor.class})
    @Deserialization(StringDeserializer.class)
    Object postMultipartSecure(@BodyParameter("") Map<String, Object> param,
                               @QueryParameter("") Map<String, Object> queryParam,
                               @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * 以multipart/form-data提交的数据，无任何拦截
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Deserialization(StringDeserializer.class)
    Object postMultipart(@BodyParameter("") Map<String, Object> param,
                         @QueryParameter("") Map<String, Object> queryParam,
                         @TargetThread(ThreadType.MAIN) Callback<String> callback);

    /**
     * 带签名参数
     * 以multipart/form-data提交的数据，防篡改拦截
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Interception({SignerRpcInterceptor.class})
    @Deserialization(StringDeserializer.class)
    Object postMultipartSigned(@BodyParameter("") Map<String, Object> param,
                               @QueryParameter("") Map<String, Object> queryParam,
                               @TargetThread(ThreadType.MAIN) Callback<String> callback);


    /**
     * 以application/json提交的数据，防篡改拦截
     */
    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Interception({SignerRpcInterceptor.class})
    @Deserialization(StringDeserializer.class)
    Object postJsonSigned(@BodyParameter("") Map<String, Object> param,
                          @QueryParameter("") Map<String, Object> queryParam,
                          @TargetThread(ThreadType.MAIN) Callback<String> callback);


    /**
     * 以application/json提交的数据，防篡改防重放拦截
     */
    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Deserialization(StringDeserializer.class)
    @Timeout(writeTimeout = 30 * 1000, connectTimeout = 30 * 1000, readTimeout = 30 * 1000)
    Object postJsonSecureTimed(@BodyParameter("") Map<String, Object> param,
                               @QueryParameter("") Map<String, Object> queryParam,
                               @TargetThread(ThreadType.MAIN) Callback<String> callback);


    /**
     * 以multipart/form-data提交的数据，防篡改防重放拦截
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Deserialization(StringDeserializer.class)
    @Timeout(writeTimeout = 30 * 1000, connectTimeout = 30 * 1000, readTimeout = 30 * 1000)
    Object postMultipartSecureTimed(@BodyParameter("") Map<String, Object> param,
                                    @QueryParameter("") Map<String, Object> queryParam,
                                    @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
