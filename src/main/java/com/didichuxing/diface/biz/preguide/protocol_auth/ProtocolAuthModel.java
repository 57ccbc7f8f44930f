/*
 * Sends a protocol authorization query built from a ProtocolAuthParam and delivers the
 * ProtocolAuthResult to an AbsHttpCallback. queryProtocolAuth first stores an extra parameter in
 * DiFaceApi, holding a freshly generated and encrypted key. It then turns the param's JSON form
 * into query parameters and posts the param object itself as the JSON body through
 * IProtocolAuthHttpRequester. The extra parameter lives in DiFaceApi rather than in this object,
 * and every query sets a new one.
 */
package com.didichuxing.diface.biz.preguide.protocol_auth;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.DiFaceApi;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class ProtocolAuthModel {

    private Context appContext;

    public ProtocolAuthModel(Context context) {
        // The application context is stored so the model outlives no Activity it was created from.
        this.appContext = context.getApplicationContext();
    }

    private static final String authQueryKeyName = "dd_face_auth_query";

    public void queryProtocolAuth(ProtocolAuthParam param, final AbsHttpCallback<ProtocolAuthResult> callback) {
        RpcServiceFactory factory = new RpcServiceFactory(this.appContext);
        IProtocolAuthHttpRequester requester = factory.newRpcService(IProtocolAuthHttpRequester.class,
                HttpUtils.getApiUrl(authQueryKeyName));

        //添加参数
        DiFaceApi.putExtraParam("sc", Encrypter.encryptKey(Encrypter.generateKey()));
        // By this point the "sc" extra parameter above has been set with a key generated and
        // encrypted during this same call, ahead of building and sending the request.
        Gson gson = new Gson();
        String json = gson.toJson(param);
        // Only the query map comes from this JSON string; the body is the typed ProtocolAuthParam,
        // which GsonSerializer writes on its own.
        Map<String, Object> requestBody = HttpParamUtils.buildQueryParams(json);
        // Both outcomes are forwarded through HttpParamUtils to the AbsHttpCallback given by the
        // caller.
        requester.submitProtocolQuery(requestBody, param, new RpcService.Callback<ProtocolAuthResult>() {
            // The anonymous callback captures the final callback parameter and only forwards
            // results, adding no handling of its own.
            @Override
            public void onSuccess(ProtocolAuthResult protocolAuthBean) {
                HttpParamUtils.handleSuccess(callback, protocolAuthBean);
            }

            @Override
            public void onFailure(IOException e) {
                // An IOException from the RPC layer is handed unchanged to
                // HttpParamUtils.handleFailure together with the caller's callback.
                HttpParamUtils.handleFailure(callback, e);
            }
        });
    }

    @Interception(BizAccessInterceptor.class)
    public interface IProtocolAuthHttpRequester extends RpcService {
        /**
         * Unlike the map-based requesters, the body here is typed as ProtocolAuthParam and
         * serialized directly by GsonSerializer.
         */
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void submitProtocolQuery(@QueryParameter("") Map<String, Object> queryParam,
                @BodyParameter("") ProtocolAuthParam requestBodyData,
                Callback<ProtocolAuthResult> callback);
    }

}
