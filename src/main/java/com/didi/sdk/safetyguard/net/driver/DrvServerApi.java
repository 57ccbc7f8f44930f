/*
 * Declares the driver-side HTTP endpoints as an RpcService interface. Each method is a GET whose
 * annotated arguments become query parameters, and its response is decoded with Gson into the
 * named response type and delivered through the callback. Each call is retried
 * ServerConstants.RETRY times, which is 1. Shield status and dashboard config carry order and
 * client context plus a timestamp and sign, while the video delay call sends only a timestamp and
 * sign. The paths come from ServerConstants.DrvApiPath.
 */
package com.didi.sdk.safetyguard.net.driver;

import com.didi.sdk.safetyguard.net.ServerConstants;
import com.didi.sdk.safetyguard.net.ServerConstants.DrvApiPath;
import com.didi.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.didi.sdk.safetyguard.net.driver.respone.DrvShieldStatusResponse;
import com.didi.sdk.safetyguard.net.driver.respone.DrvVideoDelayTimeResponse;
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
 * Every call from this interface passes through DrvSafetyGuardInterceptor, so each request carries
 * the token held by SafetyGuardCore at send time.
 */
@Interception(DrvSafetyGuardInterceptor.class)
public interface DrvServerApi extends RpcService {

    /**
     * 获取盾牌状态接口
     *
     * @param shieldStatus shieldStatus
     * @param videoDelayStatus videoDelayStatus
     * @param callback callback
     */
    @Get
    @Retry(ServerConstants.RETRY)
    @Path(DrvApiPath.API_GUARD_GET_SHIELD_STATUS)
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void getShieldStatus(
            @QueryParameter("language") String language,
            @QueryParameter("platform") String platform,
            @QueryParameter("sdkVersion") String sdkVersion,
            @QueryParameter("cityId") int cityId,
            @QueryParameter("productId") int productId,
            @QueryParameter("orderStatus") int orderStatus,
            @QueryParameter("appId") String appId,
            @QueryParameter("orderId") String orderId,
            @QueryParameter("timestamp") long timestamp,
            @QueryParameter("shieldStatus") int shieldStatus,
            @QueryParameter("videoDelayStatus") int videoDelayStatus,
            @QueryParameter("sign") String sign,
            @QueryParameter("firstStart") int firstStart,
            final Callback<DrvShieldStatusResponse> callback);


    /**
     * Dashboard config sends recordStatus where the shield call sends shieldStatus, and it has no
     * firstStart. Its argument order also differs from getShieldStatus: cityId comes before
     * platform, and appId, language, platform and sdkVersion are all Strings. Callers must match
     * positions carefully, because the compiler cannot catch two swapped String or int arguments.
     */
    @Get
    @Retry(ServerConstants.RETRY)
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path(DrvApiPath.API_GUARD_DASHBOARD_CONFIG)
    void getDashboardConfig(@QueryParameter("language") String language,
                            @QueryParameter("cityId") int cityId, @QueryParameter("platform") String platform,
                            @QueryParameter("sdkVersion") String sdkVersion, @QueryParameter("productId") int productId,
                            @QueryParameter("orderStatus") int orderStatus, @QueryParameter("appId") String appid,
                            @QueryParameter("orderId") String orderId, @QueryParameter("timestamp") long timestamp,
                            @QueryParameter("recordStatus") int recordStatus, @QueryParameter("videoDelayStatus") int videoDelayStatus,
                            @QueryParameter("sign") String sign,
                            final Callback<DrvDashboardResponse> callback);

    /**
     * 获取视频间隔时间接口
     *
     * @param timestamp timestamp
     * @param sign      sign
     * @param callback  callback
     */
    @Get
    @Retry(ServerConstants.RETRY)
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    @Path(DrvApiPath.API_GUARD_GET_VIDEO_DURATION)
    void getVideoDelayTime(@QueryParameter("timestamp") long timestamp, @QueryParameter("sign") String sign,
                           final Callback<DrvVideoDelayTimeResponse> callback);
}
