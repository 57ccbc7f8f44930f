/*
 * Uploads audio recordings and requests recording permission over RPC services built for each
 * call, turning the raw string replies into typed results. post builds a multipart upload service
 * for the given url and sends params. It parses a non-empty reply into UploadResponse for the
 * caller's callback, and network failures or unparseable JSON become onFailed. auth sends the
 * current login token to a fixed endpoint and, when the parsed reply has errno 0, sets the shared
 * static flag RecordConfig.RECORD_AUTH to true.
 */
package com.didi.sdk.safety.onealarm.record;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.sdk.safety.manager.SafetyManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

public class SafetyUploadService implements UploadService {

    //上传录音交互
    @Override
    public void post(String url, Map<String, Object> params, final Callback callback) {

        // A new service is built on every call from the SafetyManager singleton's context, so that
        // context must already be set when post runs.
        IAudioRecordService service =
                new RpcServiceFactory(SafetyManager.getInstance().getContext())
                        .newRpcService(IAudioRecordService.class, url);

        service.uploadAudioRecord(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty reply, or a null callback, ends here without calling either onSuccess
                // or onFailed.
                if (callback == null || TextUtils.isEmpty(response)) {
                    return;
                }
                // If the JSON does not match UploadResponse, Gson throws here, and the caller is
                // told the upload failed.
                UploadResponse uploadResponse;
                try {
                    uploadResponse = new Gson().fromJson(response, UploadResponse.class);
                } catch (JsonParseException e) {
                    callback.onFailed();
                    return;
                }
                callback.onSuccess(uploadResponse);
            }

            @Override
            public void onFailure(IOException e) {
                if (null != callback) {
                    callback.onFailed();
                }
            }
        });
    }

    //设置录音授权
    public static void auth(Context context) {
        if (context == null) {
            return;
        }
        // The base URL is fixed here and the request path comes from the @Path on IRecordAuth.
        IRecordAuth service =
                new RpcServiceFactory(context)
                        .newRpcService(IRecordAuth.class, "https://api.example");
        // The token is read at call time from the login store, and the two numbers are sent
        // unchanged as the recordAuth and appid query values.
        service.setRecordAuth(OneLoginFacade.getStore().getToken(), 1, 10000, new RpcService.Callback<String>() {

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    RecordAuthResponse response;
                    try {
                        response = new Gson().fromJson(s, RecordAuthResponse.class);
                    } catch (JsonParseException e) {
                        return;
                    }
                    // Only a successful errno of 0 changes the flag; nothing in this method sets
                    // it back to false.
                    if (response != null && response.errno == 0) {
                        RecordConfig.RECORD_AUTH = true;
                    }
                }

            }

            // On a network failure RECORD_AUTH keeps whatever value it already had.
            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    interface IAudioRecordService extends RpcService {

        /**
         * The params map is sent as the multipart body, and the reply is read as a raw string that
         * post parses itself.
         */
        @Post(contentType = "multipart/form-data")
        @Serialization(MultipartSerializer.class)
        @Deserialization(StringDeserializer.class)
        void uploadAudioRecord(@BodyParameter("") Map<String, Object> params,
                Callback<String> callback);
    }

    interface IRecordAuth extends RpcService{
        /**
         * The token and the two numbers go in the query string of a GET, and the reply is again a
         * raw string parsed in auth.
         */
        @Get
        @Path("/safe/setRecordAuth")
        @Serialization(GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        void setRecordAuth(@QueryParameter("token") String token,
                @QueryParameter("recordAuth") int recordAuth,
                @QueryParameter("appid") int appid,
                Callback<String> callback);
    }
}
