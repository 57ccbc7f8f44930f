/*
 * Declares a multipart POST that uploads an action video file with its type, session id and extra
 * string to /dd_face_data_burial_capture_push_action2. It also provides a helper that builds the
 * proxy on the base API URL. Each call goes through BizAccessInterceptor and SignerRpcInterceptor.
 * The Gson-parsed result reaches the callback on the main thread, because that parameter is marked
 * ThreadType.MAIN.
 */
package com.didichuxing.diface.biz.bioassay.self_liveness.http;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;

/**
 * Both interceptors apply to every method of this interface, so signing covers the whole upload
 * request.
 */
@Interception({
               BizAccessInterceptor.class,
               SignerRpcInterceptor.class
})
public interface IUploadVideoRequester extends RpcService {


   /**
    * 上传文件
    *
    * @param action  采集视频类型
    * @param sid     会话 id
    * @param video   视频数据
    * @param extra   拓展字段
    * @param callback
    */
   @Post(contentType = "multipart/form-data")
   @Serialization(MultipartSerializer.class)
   @Deserialization(GsonDeserializer.class)
   @Path("/dd_face_data_burial_capture_push_action2")
   void uploadCaptureAction(
           @BodyParameter("collectVideoType") final String action,
           @BodyParameter("sessionId") final String sid,
           @BodyParameter("video") final File video,
           @BodyParameter("extra") String extra,
           @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback
   );

   // Nested holder that lets callers get a proxy without knowing the factory or the base URL.
   class Holder {
      /**
       * 方便调用的静态方法
       */
      public static IUploadVideoRequester createRequester(Context context) {
         // Builds a new factory and proxy on each call; HttpUtils.getBaseUrl() supplies the base
         // URL, and the method's Path annotation supplies the endpoint.
         return new RpcServiceFactory(context).newRpcService(IUploadVideoRequester.class, HttpUtils.getBaseUrl());
      }
   }
}
