package com.didi.didipay.pay.net;

import android.text.TextUtils;

import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.unifylogin.api.OneLoginFacade;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp counterpart of DidipayHeadersInterception; this logic should match it: the token as
 * Authorization when the request has none, then the risk params and the cached headers.
 */
public class Ok3DidiPayHeadersInterception implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        if (TextUtils.isEmpty(original.header("Authorization"))) {
            String token = OneLoginFacade.getStore().getToken();
            if (TextUtils.isEmpty(token)) {
                token = DidipayHttpManager.getInstance().getTicket();
            }
            if (TextUtils.isEmpty(token)) {
                token = DidipayVerifyHttpManager.getInstance().getToken();
            }
            builder.addHeader("Authorization", token);
        }
        for (Map.Entry<String, String> entry : DidipayRiskUtil.getRiskParams().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Map<String, String> header = DidipayCache.getInstance().getHeaders();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
