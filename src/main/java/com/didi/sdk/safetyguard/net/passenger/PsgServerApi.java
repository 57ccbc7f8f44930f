/*
 * Declares the passenger-side HTTP GET calls for the safety dashboard configuration and the shield
 * status. Each method returns void and delivers its parsed DashboardResponse or
 * ShieldStatusResponse through the Callback passed last. Both share the same retry, form
 * serialization and Gson deserialization annotations, and timestamp and sign are supplied by the
 * caller; nothing here computes them. The dashboard call sends four parameters the shield call
 * lacks: anonymizedNumber, recordStatus, shieldLevel and customizedItemJson.
 */
package com.didi.sdk.safetyguard.net.passenger;

import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.ShieldStatusResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;

/**
 * The Interception annotation puts SafetyGuardInterceptor in front of every call on this
 * interface, so each request gains the token and guard user-agent headers without callers passing
 * them as parameters.
 */
@Interception(SafetyGuardInterceptor.class)
public interface PsgServerApi extends RpcService{

    /**
     * 业务Dashboard
     */
    @Get
    @Retry(1)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/api/guard/dashboardConfig")
    void getDashboardConfig(
            @QueryParameter("language") String language,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStatus,
            @QueryParameter("anonymizedNumber") int anonymizedNumber,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            @QueryParameter("role") int role,
            @QueryParameter("recordStatus") int recordStatus,
            @QueryParameter("shieldLevel") int shieldLevel,
            @QueryParameter("customizedItemJson") String customizedItemJson,
            Callback<DashboardResponse> callback
    );

    /**
     * 盾牌状态
     */
    @Get
    @Retry(1)
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/api/guard/getSheildStatus")
    void getSheildStatus(
            @QueryParameter("language") String language,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStatus,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("sign") String sign,
            @QueryParameter("role") int role,
            Callback<ShieldStatusResponse> callback
    );
}
