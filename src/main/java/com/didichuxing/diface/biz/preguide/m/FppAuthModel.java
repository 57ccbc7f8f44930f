/*
 * Requests an authorization result for the fpp SDK and delivers it through an AbsHttpCallback.
 * queryFppAuth creates an IAuthRequester proxy at the URL looked up under a fixed key. It derives
 * query parameters from the JSON form of the caller's map and sends the map itself as the JSON
 * body. An anonymous RpcService.Callback adapts the reply, so success and failure both reach the
 * caller only through HttpParamUtils.
 */
package com.didichuxing.diface.biz.preguide.m;

import android.content.Context;

import com.didi.security.diface.fpp.FppAuthResult;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.IOException;
import java.util.Map;

public class FppAuthModel {

    private Context appContext;

    public FppAuthModel(Context context) {
        // Only the application context is stored, so this model never keeps a reference to a
        // shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    private static final String authKeyName = "dd_face_faceplus_sdk_auth";

    public void queryFppAuth(Map<String, Object> param, final AbsHttpCallback<FppAuthResult> callback) {
        RpcServiceFactory factory = new RpcServiceFactory(this.appContext);
        IAuthRequester requester = factory.newRpcService(IAuthRequester.class, HttpUtils.getApiUrl(authKeyName));
        // GsonUtils.toJsonCompat produces the JSON here, and that string feeds only the query
        // parameters; param is serialized separately as the body.
        Map<String, Object> requestBody = HttpParamUtils.buildQueryParams(GsonUtils.toJsonCompat(param));
        // callback is final because the anonymous adapter below captures it; the adapter is the
        // only place the raw RPC result is seen.
        requester.submitFppAuth(requestBody, param, new RpcService.Callback<FppAuthResult>() {
            @Override
            public void onSuccess(FppAuthResult response) {
                // Success and failure both go through HttpParamUtils, so callers always get results the
                // same way, whichever thread the RPC answers on.
                HttpParamUtils.handleSuccess(callback, response);
            }

            @Override
            public void onFailure(IOException e) {
                // Transport-level failures arrive as IOException and go, together with the
                // caller's callback, to HttpParamUtils.handleFailure.
                HttpParamUtils.handleFailure(callback, e);
            }
        });

    }

    /**
     * BizAccessInterceptor is applied to every call declared on this interface.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IAuthRequester extends RpcService {
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void submitFppAuth(@QueryParameter("") Map<String, Object> queryParam,
                @BodyParameter("") Map<String, Object> requestBody,
                Callback<FppAuthResult> callback);
    }

}
