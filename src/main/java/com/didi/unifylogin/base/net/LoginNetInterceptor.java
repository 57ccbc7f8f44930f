package com.didi.unifylogin.base.net;

import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

/**
 * Adds the login's common params ({@link LoginCommonParam#param}) to the query of each request to
 * the sign-in service (any of its environments' URLs); a param the request names already keeps
 * its value. Other requests go as they are.
 */
public class LoginNetInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        Map<String, Object> common = LoginCommonParam.INSTANCE.getParam();
        String url = request.getUrl();
        if (common.isEmpty() || !isPassportUrl(url)) {
            return chain.proceed(request);
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, Object> entry : common.entrySet()) {
            if (entry.getValue() != null && uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return chain.proceed(request.newBuilder().setUrl(builder.build().toString()).build());
    }

    static boolean isPassportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String base : new String[]{LoginNetConstants.RELEASE_PASSPORT_URL,
                LoginNetConstants.PRE_PASSPORT_URL, LoginNetConstants.DEBUG_PASSPORT_URL}) {
            if (!TextUtils.isEmpty(base) && url.startsWith(base)) {
                return true;
            }
        }
        return false;
    }
}
