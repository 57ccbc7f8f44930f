/*
 * Uploads appeal materials as one multipart POST. The AppealParam is turned into JSON and split
 * into query and body maps by HttpParamUtils. The in-memory JPEGs are then added to the body under
 * their keys. The reply is parsed into SubmitResult and passed on to the caller's callback. The
 * endpoint is rebuilt on each call from the configured host or a fixed fallback.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didi.security.diface.appeal.AppealParam;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 提交资料的网络连接类
 */
public class SubmitModel {
    private static final String MATERIAL_SUBMIT_NAME = "dd_face_appeal_material_submit";
    private Context context;

    public SubmitModel(Context context) {
        // Only the application context is kept, so the model holds no reference to an Activity.
        this.context = context.getApplicationContext();
    }

    private String buildSubmitUrl() {
        String h;
        // Uses the fallback when the host config is missing or disabled, or when its base URL is
        // empty.
        if (DFAppConfig.getInstance().getHostConfig() == null || !DFAppConfig.getInstance().getHostConfig().isEnabled() || TextUtils.isEmpty(DFAppConfig.getInstance().getHostConfig().getBaseUrl())) {
            h = "https://security.example/";
        } else {
            h = DFAppConfig.getInstance().getHostConfig().getBaseUrl();
        }
        // A base URL without a trailing slash gets one, so the path joins with exactly one
        // separator; a base that already ends in '/' is left unchanged.
        if (h.charAt(h.length() - 1) != '/') {
            h += "/";
        }
        return h + "sec/risk-gateway/common/" + MATERIAL_SUBMIT_NAME;
    }

    /**
     * 上传资料
     *
     * @param param    请求的公用参数-资料参数
     * @param urlParam 需要单独上传的资料的key
     * @param files    需要单独上传的资料
     * @param callback 回调
     */
    public void submitMaterial(final AppealParam param, final List<String> urlParam, final List<MultiSerializerForAccessSecurity.MemJpg> files, final AbsHttpCallback<SubmitResult> callback) {
        // A new RPC service is built for every submission, so a change to the host config applies
        // to the next call.
        ISubmitRequester requester = new RpcServiceFactory(context).newRpcService(ISubmitRequester.class, buildSubmitUrl());
        String jsonParam = new Gson().toJson(param);
        Map<String, Object> queryParam = HttpParamUtils.buildQueryParams(jsonParam);
        Map bodyParam = HttpParamUtils.buildBodyParams(jsonParam);
        // buildBodyParams may return null; an empty sorted map lets the files still be added and
        // sent.
        if (bodyParam == null) {
            bodyParam = new TreeMap<>();
        }
        // Files are added only when both lists are non-null and the same length; otherwise every
        // file is skipped and only the JSON fields are sent. Key i is paired with file i, and a
        // key that matches a JSON field replaces that field.
        if (urlParam != null && files != null && urlParam.size() == files.size()) {
            for (int i = 0; i < urlParam.size(); i++) {
                bodyParam.put(urlParam.get(i), files.get(i));
            }
        }
        // Both outcomes are handed to HttpParamUtils together with the caller's callback.
        requester.submit(queryParam, bodyParam, new RpcService.Callback<SubmitResult>() {
            @Override
            public void onSuccess(SubmitResult result) {
                HttpParamUtils.handleSuccess(callback, result);
            }

            @Override
            public void onFailure(IOException e) {
                HttpParamUtils.handleFailure(callback, e);
            }
        });
    }

    /**
     * The RPC factory builds this interface. Its annotations set a fixed multipart boundary,
     * serialize both maps with MultiSerializerForAccessSecurity, and parse the JSON reply with
     * Gson.
     */
    public interface ISubmitRequester extends RpcService {
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Deserialization(GsonDeserializer.class)
        @Serialization(MultiSerializerForAccessSecurity.class)
        void submit(@QueryParameter("") Map<String, Object> queryParam, @BodyParameter("") Map<String, Object> file, RpcService.Callback<SubmitResult> callback);
    }
}
