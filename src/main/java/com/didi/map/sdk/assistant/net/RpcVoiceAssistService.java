/*
 * Annotation-driven RPC interface for the voice-assistant service, which NaviAssistApiImp gets
 * through newRpcService. Each method sends a JSON POST to its own sub-path under the shared
 * service path. The first map goes as query parameters, and the second goes as the body,
 * serialised with Gson. Gson also reads the response into the callback's type. All three callbacks
 * are marked to run on the main thread, so long work inside them blocks the UI thread.
 */
package com.didi.map.sdk.assistant.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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
 * These annotations apply to every method: each request passes through UrlRpcInterceptorV2, is
 * sent by RootCATransporter, and has its path prefixed with /VoiceAssistantService, giving for
 * example /VoiceAssistantService/GetAction.
 */
@Interception({UrlRpcInterceptorV2.class})
@Transportation(RootCATransporter.class)
@Path("/VoiceAssistantService")
public interface RpcVoiceAssistService extends RpcService {

    //提示语 例如：发票形式报销？
    @Path("/GetTips/Listening")
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getTipsReadyToListening(@QueryParameter("") Map<String, Object> queryParams,
                         @BodyParameter("") Map<String, Object> bodyParams,
                         @TargetThread(ThreadType.MAIN)RpcService.Callback<ListeningContent> callback);

    //提示语 例如：发送锦旗？ 深色模式 xxx
    @Path("/GetTips/Bubble")
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getTipsBubble(@QueryParameter("") Map<String, Object> queryParams,
                  @BodyParameter("") Map<String, Object> bodyParams,
                  @TargetThread(ThreadType.MAIN)RpcService.Callback<BubbleContent> callback);

    //获取action指令
    @Path("/GetAction")
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getAction(@QueryParameter("") Map<String, Object> queryParams,
                  @BodyParameter("") Map<String, Object> bodyParams,
                  @TargetThread(ThreadType.MAIN)RpcService.Callback<ActionResult> callback);

}
