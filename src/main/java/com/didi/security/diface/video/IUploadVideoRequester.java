/*
 * Declares the RPC contract for uploading a face video as a multipart form, plus a Holder that
 * builds a client for it. newRequester appends one of two upload paths to the risk gateway base
 * path, choosing the encrypted path when the face business type is in the interface encryption
 * list, and resolves the full URL through OneSdkManager.
 */
package com.didi.security.diface.video;

import android.content.Context;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

@Interception({BizAccessInterceptor.class})
public interface IUploadVideoRequester extends RpcService {
    // The form is sent with a fixed boundary string and with signing and access interceptors. The
    // response body is read as a String, connect, read and write each time out after 30,000 ms,
    // and the callback runs on the main thread.
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Serialization({MultiSerializerForAccessSecurity.class})
    @Timeout(connectTimeout = 30 * 1000L, readTimeout = 30 * 1000L, writeTimeout = 30 * 1000L)
    void uploadVideo(@QueryParameter("") Map<String, Object> queryMap, @BodyParameter("") Map<String, Object> formMap, @TargetThread(value = ThreadType.MAIN) final Callback<String> callback);

    class Holder {
        public static String UPLOAD_PATH = "/dd_face_upload_universal_video";
        public static String UPLOAD_ENCRYPT_PATH = "/dd_face_upload_universal_video_encrypt";

        /**
         * The encryption list is checked each time this is called, so each requester stays bound
         * to the path chosen when it was created.
         */
        public static IUploadVideoRequester newRequester(Context context) {
            RpcServiceFactory factory = new RpcServiceFactory(context);

            String api = ApiUtil.riskGatewayPath;
            if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
                api += UPLOAD_ENCRYPT_PATH;
            } else {
                api += UPLOAD_PATH;
            }

            return factory.newRpcService(IUploadVideoRequester.class, OneSdkManager.getFullUrl(api));
        }
    }
}
