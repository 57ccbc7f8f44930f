/*
 * OkHttp interceptor that applies the GHmCInterceptor patch to config paths. It reads the body
 * text, parses OriginalData, looks up the saved config by appId and nativeVersion, and overwrites
 * md5, key and version on same-named modules. Every branch wraps the resulting text in a new
 * ResponseBody with the original content type.
 */
package com.didiglobal.hmc.business;

import android.text.TextUtils;

import com.didi.hummer.module.Storage;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.hmc.appInfo.GHmConfigData;
import com.didiglobal.hmc.appInfo.OriginalData;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@ServiceProvider(Interceptor.class)
public class GHmCInterceptorNew implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (isConfigRequest(request)) {
            try {
                // If rewriting throws, the request is proceeded once more and that second response
                // is returned as is.
                Response response = chain.proceed(request);
                return rewriteResponse(response);
            } catch (Exception e) {
                return chain.proceed(request);
            }
        }
        return chain.proceed(request);
    }

    public final boolean isConfigRequest(Request request) {
        // encodedPath keeps percent escapes, so the prefixes are matched against the raw path.
        String path = request.url().encodedPath();
        return (path.startsWith("/mait-global/config") || path.startsWith("/mait/config"));
    }

    public final Response rewriteResponse(Response response) throws IOException {
        // string() reads the whole body and closes it, so the original body cannot be read again;
        // each return builds a new body from text.
        String originContent = response.body().string();
        if (TextUtils.isEmpty(originContent)) {
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), originContent))
                    .build();
        }
        Gson gson = new Gson();
        OriginalData originalData = gson.fromJson(originContent, OriginalData.class);
        // Same key format as GHmCInterceptor, so both find the same saved config.
        String hummerConfigKey = GHmcConst.CONFIG_INFO_PREFIX +"_"+ originalData.data.appId + "_" + originalData.data.nativeVersion;
        String newHummerConfig = (String) Storage.get(GHmcConst.STORAGE_NAMESPACE, hummerConfigKey);
        new StringBuilder().append("GHmCInterceptor newHummerConfig ： ").append(newHummerConfig);
        List<OriginalData.GmhData.ModulesData> modulesData = originalData.data == null ? null : originalData.data.modulesData;
        // An empty saved config or an empty module list returns the original text unchanged.
        if (TextUtils.isEmpty(newHummerConfig) || modulesData == null || modulesData.size() == 0) {
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), originContent))
                    .build();
        }
        GHmConfigData configData = gson.fromJson(newHummerConfig, GHmConfigData.class);
        List<OriginalData.GmhData.ModulesData> mModules = modulesData;
        List<GHmConfigData.ResData> moduleList = configData.moduleList;
        // Same first-match-by-name patch as GHmCInterceptor: saved md5, key and version replace
        // the server values.
        for (int i = 0, len = moduleList.size(); i < len; i++) {
            for (int j = 0, len2 = mModules.size(); j < len2; j++) {
                if (mModules.get(j).moduleName.equals(moduleList.get(i).moduleName)) {
                    mModules.get(j).md5 = moduleList.get(i).moduleMd5;
                    mModules.get(j).key = moduleList.get(i).moduleKey;
                    mModules.get(j).version = moduleList.get(i).moduleVersion;
                    break;
                }
            }
        }
        String resultJson = gson.toJson(originalData);
        new StringBuilder().append("GHmCInterceptor Finally result : ").append(resultJson);
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), resultJson))
                .build();
    }
}
