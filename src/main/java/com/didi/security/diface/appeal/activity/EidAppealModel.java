/*
 * Holds the application context and declares the RPC interface for posting an EID appeal as JSON.
 * The model sends nothing itself, so a caller must build an EidAppealRequest service and call
 * postEidAppeal.
 */
package com.didi.security.diface.appeal.activity;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * EID认证申诉
 */
public class EidAppealModel {

    public Context appContext;

    public EidAppealModel(Context context) {
        // Keeps the application-wide context rather than the one passed in, so the model does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * 网络请求接口
     */
    public interface EidAppealRequest extends RpcService {

        /**
         * The map named headers is bound as query parameters, and the callback runs on the main
         * thread.
         */
        @Post(contentType = "application/json")
        @Serialization(AccessSecurityGsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object postEidAppeal(
                @BodyParameter("") Map<String, Object> body,
                @QueryParameter("") Map<String, Object> headers,
                @TargetThread(ThreadType.MAIN) Callback<String> callback);
    }
}
