/*
 * Runs in the RPC chain as a service provider and rewrites responses whose path starts with
 * "/mait-global/config" or "/mait/config". The body is read as text and parsed into OriginalData.
 * A config saved under CONFIG_INFO_PREFIX_appId_nativeVersion in the shared namespace is then
 * parsed into GHmConfigData. Each saved module's md5, key and version overwrite the server module
 * with the same name. Whenever data is missing or parsing fails after the read, the original text
 * is served in a fresh body. okInterceptor hands OkHttp the GHmCInterceptorNew class, which
 * performs the same rewrite.
 */
package com.didiglobal.hmc.business;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.module.Storage;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.hmc.appInfo.GHmConfigData;
import com.didiglobal.hmc.appInfo.OriginalData;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Interceptor;

@ServiceProvider(RpcInterceptor.class)
public class GHmCInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        // Gives the OkHttp layer its own interceptor class for the same config rewrite.
        return GHmCInterceptorNew.class;
    }

    @Override
    public HttpRpcResponse intercept(final RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // 拦截原请求
        HttpRpcRequest httpRpcRequest = chain.getRequest();
        // Only config paths are rewritten; every other response passes through untouched.
        if (isUrlInterceptor(httpRpcRequest.getUrl())) {
            return replaceResponse(chain.proceed(httpRpcRequest));
        } else {
            return chain.proceed(httpRpcRequest);
        }
    }

    private boolean isUrlInterceptor(String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                return path.startsWith("/mait-global/config") || path.startsWith("/mait/config");
            }
        } catch (Exception e) {
            new StringBuilder().append("GHmCInterceptor e.message : ").append(e.getMessage());
        }
        return false;
    }

    private HttpRpcResponse replaceResponse(HttpRpcResponse httpRpcResponse) {
        String stringResult = null;
        try {
            StringDeserializer deserializer = new StringDeserializer();
            // Reading the content consumes the original stream, so every later return must supply
            // a new body built from stringResult.
            stringResult = deserializer.deserialize(httpRpcResponse.getEntity().getContent());
            new StringBuilder().append("GHmCInterceptor stringResult ： ").append(stringResult);
            // Built before parsing so each early exit can hand back the unchanged text.
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(stringResult.getBytes());
            if (!TextUtils.isEmpty(stringResult)) {
                Gson gson = new Gson();
                OriginalData originalData = gson.fromJson(stringResult, OriginalData.class);
                // Without modules there is nothing to patch.
                if (originalData == null || originalData.data == null || originalData.data.modulesData == null || originalData.data.modulesData.size() == 0) {
                    return getFinallyResponse(httpRpcResponse, inputStream);
                }
                // Example: appId 1001 with nativeVersion "6.2.0" gives the key
                // "Hm_config_info_1001_6.2.0".
                String hummerConfigKey = GHmcConst.CONFIG_INFO_PREFIX +"_"+ originalData.data.appId + "_" + originalData.data.nativeVersion;
                String newHummerConfig = (String) Storage.get(GHmcConst.STORAGE_NAMESPACE, hummerConfigKey);
                new StringBuilder().append("GHmCInterceptor newHummerConfig ： ").append(newHummerConfig);
                // No saved config for this app and version means the server answer is kept.
                if (TextUtils.isEmpty(newHummerConfig)) {
                    return getFinallyResponse(httpRpcResponse, inputStream);
                }
                GHmConfigData configData = gson.fromJson(newHummerConfig, GHmConfigData.class);
                List<OriginalData.GmhData.ModulesData> mModules = originalData.data.modulesData;
                List<GHmConfigData.ResData> moduleList = configData.moduleList;
                // For each saved module, only the first server module with the same name is
                // patched, then the inner loop stops. Saved modules with no match change nothing,
                // and unnamed server modules keep their server values. Example: saved "home" with
                // md5 "a1" changes only the server "home" entry.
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
                // Gson writes only the fields OriginalData declares.
                String resultJson = gson.toJson(originalData);
                new StringBuilder().append("GHmCInterceptor Finally result : ").append(resultJson);
                ByteArrayInputStream secondInputStream = new ByteArrayInputStream(resultJson.getBytes());
                return getFinallyResponse(httpRpcResponse, secondInputStream);
            }
            return getFinallyResponse(httpRpcResponse, inputStream);
        } catch (Exception e) {
            new StringBuilder().append("GHmCInterceptor e.message : ").append(e.getMessage());
            // If the failure came after the body was read, the original text is served again in a
            // fresh body.
            if (stringResult != null) {
                return getFinallyResponse(httpRpcResponse, new ByteArrayInputStream(stringResult.getBytes()));
            }
        }
        // If the body could not be read, the original response is returned as it is.
        return httpRpcResponse;
    }

    /**
     * Copies the response with a body that streams from the given input stream, keeps the original
     * content type, and closes that stream when the body is closed.
     */
    private HttpRpcResponse getFinallyResponse(HttpRpcResponse httpRpcResponse, InputStream inputStream) {
        return httpRpcResponse.newBuilder().setEntity(new HttpBody() {
            @Override
            public MimeType getContentType() {
                return httpRpcResponse.getEntity().getContentType();
            }

            @Override
            public void close() throws IOException {
                inputStream.close();
            }

            @Override
            public InputStream getContent() throws IOException {
                return inputStream;
            }

            @Override
            public long getContentLength() throws IOException {
                // A rewritten body is all in memory; an untouched one keeps the original length.
                return inputStream instanceof ByteArrayInputStream ? inputStream.available()
                        : httpRpcResponse.getEntity().getContentLength();
            }
        }).build();
    }
}
