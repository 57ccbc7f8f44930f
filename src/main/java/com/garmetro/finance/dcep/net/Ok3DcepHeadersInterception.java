/*
 * Adds headers to every request that passes through this OkHttp interceptor, then sends the
 * rebuilt request on. Authorization comes from DcepHttpManager's token when it is non-empty, each
 * header from DidipayRiskUtil.getRiskHeaders is added, and x-city-id is copied from CityId when
 * missing.
 */
package com.garmetro.finance.dcep.net;

import android.text.TextUtils;

import com.garmetro.finance.dcep.util.DidipayRiskUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Ok3DcepHeadersInterception  implements Interceptor {

    public final void addCityIdHeader(Request request, Request.Builder builder) {
        if (request == null || builder == null) {
            return;
        }
        // Reads the incoming request, not the builder. For example, CityId "1" with no or empty
        // x-city-id adds x-city-id "1", while a missing CityId adds nothing.
        String cityId = request.headers().get("CityId");
        String xCityId = request.headers().get("x-city-id");
        if (TextUtils.isEmpty(xCityId) && cityId != null) {
            builder.addHeader("x-city-id", cityId);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();

        String token = DcepHttpManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader("Authorization", token);
        }

        Map<String, String> riskHeaders = DidipayRiskUtil.getRiskHeaders();
        for (Map.Entry<String, String> entry : riskHeaders.entrySet()) {

            // OkHttp's addHeader appends a value rather than replacing an existing one under the
            // same name.
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        addCityIdHeader(chain.request(), requestBuilder);
        Request request = requestBuilder.build();
        return chain.proceed(request);

    }

}
