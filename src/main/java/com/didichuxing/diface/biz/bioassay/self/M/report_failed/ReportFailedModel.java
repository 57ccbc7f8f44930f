/*
 * Sends a liveness-failure report as a JSON POST to the URL for "dd_face_report_living_fail". The
 * parameter object is turned into JSON to build the query parameters, and the same object is sent
 * as the request body through GsonSerializer. A new RPC service is made on each call. Success and
 * failure are both passed to the caller's AbsHttpCallback through HttpParamUtils.
 */
package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import android.content.Context;

import com.didi.security.diface.fpp.ReportFailedParam;
import com.didi.security.diface.fpp.ReportFailedResult;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class ReportFailedModel {

    private  static final String reportKey = "dd_face_report_living_fail";

    /**
     * Only the application context is kept, so no Activity is held by the model.
     */
    private Context appContext;

    public ReportFailedModel(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void report(ReportFailedParam param, final AbsHttpCallback<ReportFailedResult> callback) {
        IReportFailedRequester requester = new RpcServiceFactory(appContext).newRpcService(IReportFailedRequester.class,  HttpUtils.getApiUrl("dd_face_report_living_fail"));

        // param is serialized twice: once here for the query map, and again by GsonSerializer as
        // the body.
        String jsonParam = new Gson().toJson(param);
        Map<String, Object> queryParams = HttpParamUtils.buildQueryParams(jsonParam);
        // The RPC callback only forwards to the caller's callback, so the caller never sees the
        // raw RpcService result.
        requester.sendReport(queryParams, param, new RpcService.Callback<ReportFailedResult>() {
            @Override
            public void onSuccess(ReportFailedResult reportFailedResult) {
                HttpParamUtils.handleSuccess(callback, reportFailedResult);
            }

            @Override
            public void onFailure(IOException ioException) {
                HttpParamUtils.handleFailure(callback, ioException);
            }
        });
    }


    @Interception(BizAccessInterceptor.class)
    public interface IReportFailedRequester extends RpcService {

        /**
         * Only the BizAccessInterceptor set on the interface applies here, and the body is the
         * ReportFailedParam object itself.
         */
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void sendReport(@QueryParameter(value = "") Map<String, Object> urlParams,
                        @BodyParameter(value = "") ReportFailedParam callback,
                        Callback<ReportFailedResult> cb);
    }

}
