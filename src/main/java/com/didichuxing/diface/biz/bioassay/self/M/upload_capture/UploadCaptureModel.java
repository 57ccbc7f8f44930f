/*
 * Uploads captured files, with a session id and a scene, to the capture-push API as a multipart
 * POST and passes the outcome to an AbsHttpCallback. Callers reach one process-wide instance
 * through getInstance, and the first context given builds it. uploadCapture turns the parameters
 * into JSON and splits that JSON into query and body maps. It then adds one file per key to the
 * body and sends the request through a fresh RPC service, whose result goes to the success or
 * failure handler in HttpParamUtils.
 */
package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UploadCaptureModel {
    private Context context;

    private static volatile UploadCaptureModel instance;

    private UploadCaptureModel(Context context) {
        // The application context is kept rather than the caller's, so the shared instance does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context builds the instance, and contexts passed later are ignored.
     * The volatile field and the second null check inside the lock stop two threads from both
     * creating an instance.
     */
    public static UploadCaptureModel getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadCaptureModel.class) {
                if (instance == null) {
                    instance = new UploadCaptureModel(context);
                }
            }
        }
        return instance;
    }

    public void uploadCapture(String sessionId, List<String> keys, List<File> files, String scene, final AbsHttpCallback<UploadCaptureResult> callback) {
        // A new RPC service is built for each upload and bound to the API URL that HttpUtils
        // resolves for the capture-push type.
        IUploadCaptureRequester uploadRequester = new RpcServiceFactory(context).newRpcService(IUploadCaptureRequester.class, HttpUtils.getApiUrl(CAPTURE_PUSH_TYPE));
        UploadCaptureParam param = new UploadCaptureParam();
        param.buildExtra("sc",scene);
        param.sessionId = sessionId;
        // The same JSON feeds both the query map and the body map below.
        String json = new Gson().toJson(param);

        Map<String, Object> paramMap = HttpParamUtils.buildQueryParams(json);
        Map<String, Object> videoMap = HttpParamUtils.buildBodyParams(json);

        // A body map is needed even when the builder returns none, because the files are put into
        // it.
        if (videoMap == null) {
            videoMap = new TreeMap<>();
        }
        // Files go in only when both lists exist and have the same size; otherwise the request is
        // still sent, without files. Keys pair with files by index, so keys [a, b] with files [f1,
        // f2] give a→f1 and b→f2, and a repeated key keeps the later file.
        if (keys != null &&
                files != null &&
                keys.size() == files.size()) {
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                File file = files.get(i);
                videoMap.put(key, file);
            }
        }
        final long startTime = System.currentTimeMillis();
        uploadRequester.upload(paramMap, videoMap, new RpcService.Callback<UploadCaptureResult>() {
            @Override
            public void onSuccess(UploadCaptureResult result) {
                HttpParamUtils.handleSuccess(callback, result);
                // Elapsed time is logged only on success, measured from just before the request
                // was sent.
                LogUtils.logInfo("upload consume: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(IOException e) {
                HttpParamUtils.handleFailure(callback, e);
            }
        });
    }

    /**
     * The interceptor is applied to every call. The body map is written as multipart/form-data,
     * and the response is parsed with Gson into UploadCaptureResult.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IUploadCaptureRequester extends RpcService {
        @Serialization(MultipartSerializer.class)
        @Post(contentType = "multipart/form-data")
        @Deserialization(GsonDeserializer.class)
        void upload(@QueryParameter("") Map<String, Object> paramMap,
                    @BodyParameter("") Map<String, Object> videoMap,
                    Callback<UploadCaptureResult> callback
        );
    }

    private static final String CAPTURE_PUSH_TYPE = "risk_face_data_burial_capture_push2";
}
