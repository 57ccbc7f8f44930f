package com.didi.security.diface.fpp;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

/**
 * 上报活体失败
 */
public class ReportFailedModel{

    public static final String REPORT_EVENT_NAME = "dd_face_report_living_fail";

    public Context context;

    public ReportFailedModel(Context context) {
        this.context = context.getApplicationContext();
    }


    /** 目前不发起上报请求 */
    public void reportFailure(final ReportFailedParam param, final AbsHttpCallback<ReportFailedResult> callback) {

    }

    /**
     * Requests through this interface pass BizAccessInterceptor and are sent as JSON serialized
     * and deserialized with Gson.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IReportFailedRequester extends RpcService {
        @Post(contentType = "application/json")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        void reportLivingFail(@QueryParameter("") Map<String, Object> hashMap, @BodyParameter("") ReportFailedParam failedParam, RpcService.Callback<ReportFailedResult> callback);
    }
}
