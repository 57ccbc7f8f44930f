package com.didiglobal.rabbit.interceptor;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.stat.RabbitHeadersUtil;
import com.didiglobal.rabbit.stat.RequestContext;
import com.didiglobal.rabbit.util.IdGenerator;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of the loader: takes the business info the caller put in its internal
 * header into the request's report (for URLs the BusinessInfoApi matches) and keeps the header off
 * the wire; gives URLs the CallIdApi matches a call id, which is also the request id the report
 * carries.
 */
public class HeaderInterceptor implements Interceptor {

    public static final String CALL_ID_HEADER = "didi-header-rid";
    public static final String BUSINESS_INFO_ATTRIBUTE = "business_info";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RabbitConfig config = Rabbit.INSTANCE.getConfig();
        RequestContext rc = RequestContext.getOrCreate(chain);
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder builder = request.newBuilder();

        String businessInfo = request.header(RabbitHeadersUtil.omgNpBusinessInfoKey);
        if (businessInfo != null) {
            builder.removeHeader(RabbitHeadersUtil.omgNpBusinessInfoKey);
            if (config.getBusinessInfoApi().matchesBusiness(url)) {
                rc.getAttributes().put(BUSINESS_INFO_ATTRIBUTE, businessInfo);
            }
        }

        if (request.header(CALL_ID_HEADER) == null && config.getCallIdApi().matchesCallId(url)) {
            Connection connection = chain.connection();
            InetAddress local = connection == null ? null : connection.socket().getLocalAddress();
            String callId = IdGenerator.generateId(local);
            builder.header(CALL_ID_HEADER, callId);
            rc.setClientIpIfEmpty(callId);
            rc.getHttpCall().setRequestId(callId);
        }
        return chain.proceed(builder.build());
    }
}
