/*
 * OkHttp interceptor doing the same didi-header-rid rewrite as CashierInterception: only when
 * WsgSecInfo is enabled and both a new id and UniversalParam.version are non-empty does the
 * version overwrite the id's leading characters.
 */
package com.didi.pay.net;

import android.text.TextUtils;

import com.didi.cons.cons.UniversalParam;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;

import didihttp.internal.trace.IdGenrator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@ServiceProvider(Interceptor.class)
public class Ok3CashierInterception implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        // A new id is generated on every call, so each request carries its own value.
        String rid = IdGenrator.generate(null);
        String version = UniversalParam.version;
        if (WsgSecInfo.isEnabled()) {
            if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(version)) {
                // Replace the leading part of the request id with the version prefix
                requestBuilder.removeHeader("didi-header-rid");
                // For a 5-char version and a 32-char id the header is the version plus the id's
                // last 27 chars; an id of 5 chars or fewer yields the version alone.
                if (rid.length() > version.length()) {
                    requestBuilder.addHeader("didi-header-rid", version + rid.substring(version.length()));
                } else {
                    requestBuilder.addHeader("didi-header-rid", version);
                }
            }
        }
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
