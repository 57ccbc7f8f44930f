/*
 * Declares the car face server calls as an RPC service. Each URL is the HttpUtils base URL plus
 * the method's @Path, and BizAccessInterceptor is declared at interface level. getGuide posts
 * JSON. verify and verifyWithVideo both post multipart form data to the same verify path,
 * serialized by MultiSerializerForAccessSecurity and signed by SignerRpcInterceptor. The image
 * form sends only the timeout image, while the video form also sends the main video, the
 * first-second video and several in-memory JPEGs. Both send the liveness status, message and face
 * and plate coordinates, carry no retry annotation, and deliver a NewBaseResult<VerifyResult> on
 * the main thread.
 */
package com.didichuxing.carface.http;

import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.http.data.VerifyResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * 网络请求
 */
@Interception(value = {BizAccessInterceptor.class})
public interface ICarFaceRequester extends RpcService {

    // Sends session id, token, SDK version and extra as a Gson JSON body, with the caller's
    // security map as query values; the requestId argument goes out under the name sessionId. It
    // is marked for retry with a count of 2 and lists two more interceptors at method level. The
    // decoded NewBaseResult<GuideResult> reaches the callback on the main thread.
    @Path("/dd_carface_guide")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Retry(2)
    @Post(contentType = "application/json")
    @Interception(value = {SecurityAccessWsgInterceptor.class, SignerRpcInterceptor.class})
    void getGuide(
            @BodyParameter(value = "sessionId") String requestId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "sdkVersion") String v,
            @BodyParameter(value = "extra") String extra,
            @QueryParameter(value = "") Map<String, Object> security,
            @TargetThread(value = ThreadType.MAIN) final AbsRpcCallback<NewBaseResult<GuideResult>, GuideResult> callback);

    /**
     * 活体检测   image
     */
    @Interception(value = SignerRpcInterceptor.class)
    @Path("/dd_carface_verify3")
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = MultiSerializerForAccessSecurity.class)
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    void verify(
            @BodyParameter(value = "sessionId") String requestId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "timeoutImg") MultiSerializerForAccessSecurity.MemJpg timeoutImg,
            // 坐标信息
            @BodyParameter(value = "coordinate") String coordinate,
            @BodyParameter(value = "plateCoordinate") String plateCoordinate,
            // 活体结果
            @BodyParameter(value = "aliveStatus") int aliveStatus,
            @BodyParameter(value = "aliveMsg") String aliveMsg,
            @BodyParameter(value = "extra") String extra,
            @QueryParameter(value = "") Map<String, Object> security,
            @TargetThread(value = ThreadType.MAIN) final AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> callback);

    /**
     * 活体检测   video
     */
    @Interception(value = SignerRpcInterceptor.class)
    @Path("/dd_carface_verify3")
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = MultiSerializerForAccessSecurity.class)
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    void verifyWithVideo(
            @BodyParameter(value = "sessionId") String requestId,
            @BodyParameter(value = "token") String token,
            // 视频
            @BodyParameter(value = "video") File video,
            @BodyParameter(value = "bestImg") MultiSerializerForAccessSecurity.MemJpg bestImg,
            @BodyParameter(value = "mark") int mark,
            @BodyParameter(value = "markPic") MultiSerializerForAccessSecurity.MemJpg markPic,
            @BodyParameter(value = "firstSecondVideo") File firstSecondVideo,
            @BodyParameter(value = "suspectImg1") MultiSerializerForAccessSecurity.MemJpg suspectImg1,
            @BodyParameter(value = "suspectImg2") MultiSerializerForAccessSecurity.MemJpg suspectImg2,
            @BodyParameter(value = "timeoutImg") MultiSerializerForAccessSecurity.MemJpg timeoutImg,
            // 坐标信息
            @BodyParameter(value = "coordinate") String coordinate,
            @BodyParameter(value = "plateCoordinate") String plateCoordinate,
            // 活体结果
            @BodyParameter(value = "aliveStatus") int aliveStatus,
            @BodyParameter(value = "aliveMsg") String aliveMsg,
            @BodyParameter(value = "extra") String extra,
            @QueryParameter(value = "") Map<String, Object> security,
            @TargetThread(value = ThreadType.MAIN) final AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult> callback);

    // Callback base with empty onFailure and onSuccess, so callers override only the outcome they
    // handle. R is the payload type carried inside the NewBaseResult T.
    class RpcCallbackAdapter<T extends NewBaseResult<R>, R extends Serializable>
            extends AbsRpcCallback<T, R> {
        /**
         * By default the failure's errno and message are ignored.
         */
        @Override
        public void onFailure(int errno, String msg) {
        }

        /**
         * By default the decoded data, errno and message are ignored.
         */
        @Override
        public void onSuccess(R data, int errno, String msg) {
        }
    }
}
