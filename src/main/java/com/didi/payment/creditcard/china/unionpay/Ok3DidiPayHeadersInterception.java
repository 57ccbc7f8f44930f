/*
 * OkHttp interceptor that adds every risk header from DidipayRiskUtil to each outgoing request. If
 * getDdfp returns a non-empty value, it then replaces any x-ddfp header with that value.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Ok3DidiPayHeadersInterception implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // add risk headers
        Map<String, String> riskHeaders = DidipayRiskUtil.getRiskHeaders();
        for (Map.Entry<String, String> entry : riskHeaders.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        //覆盖ddfp
        String ddfp = DidipayRiskUtil.getDdfp();
        if (ddfp != null && !TextUtils.isEmpty(ddfp)) {
            // addHeader appends, so the old x-ddfp is removed first and only one value is sent.
            builder.removeHeader("x-ddfp");
            builder.addHeader("x-ddfp", ddfp);
        }

        return chain.proceed(builder.build());
    }
}
