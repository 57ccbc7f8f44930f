/*
 * Sends an algorithm model update request and passes the response to the caller's callback.
 * updateModel builds an RPC proxy for IGuideHttpRequester at the URL looked up under a fixed key.
 * It turns the JSON form of the caller's map into query parameters and sends the same map as the
 * JSON body. Each call creates a new factory and proxy, so calls share nothing but the application
 * context.
 */
package com.didichuxing.diface.biz.preguide.m;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.HttpUtils;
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

import java.util.HashMap;
import java.util.Map;

public class AlgorithmModel {

    private Context appContext;

    public AlgorithmModel(Context context) {
        // The application context is kept instead of the one passed in, so this model does not
        // hold on to a shorter-lived component such as an Activity.
        this.appContext = context.getApplicationContext();
    }

    private static final String updateKeyName = "dd_face_check_algorithm_model_update";

    public void updateModel(HashMap<String, Object> hashMap, AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult>
            callback) {
        RpcServiceFactory factory = new RpcServiceFactory(this.appContext);
        IGuideHttpRequester iGuideHttpRequester = factory.newRpcService(IGuideHttpRequester.class, HttpUtils.getApiUrl(updateKeyName));

        // This JSON string is used only to derive the query map; GsonSerializer serializes the
        // original map a second time as the body.
        String body = new Gson().toJson(hashMap);
        Map<String, Object> rpcBody = HttpParamUtils.buildQueryParams(body);
        // The parameter annotations decide where each argument goes: the first map is sent as
        // query parameters and the second as the body, whatever their parameter names suggest.
        iGuideHttpRequester.submitUpdate(rpcBody, hashMap, callback);
    }

    /**
     * Every request made through this interface passes through BizAccessInterceptor.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IGuideHttpRequester extends RpcService {
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void submitUpdate(@QueryParameter("") Map<String, Object> rpcBody,
                @BodyParameter("") Map<String, Object> queryParam,
                AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult> callback);

    }

}
