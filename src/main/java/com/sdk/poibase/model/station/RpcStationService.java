/*
 * RPC interface for the poiservice endpoints that fetch airport data and read or write home and
 * company commute info. The service framework builds calls from the annotations: each method's
 * path is appended to /poiservice and the map is sent as query parameters. Gson handles both the
 * request and the reply, which is parsed into AirportList or CommuteResult. Each callback is
 * delivered on the main thread, so its handler may touch the UI but should not block.
 */
package com.sdk.poibase.model.station;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;
import com.sdk.poibase.model.commute.CommuteResult;

import java.util.Map;

/**
 * Type-level annotations apply to all three methods. Every request passes through
 * UrlRpcInterceptorV2 and is sent with RootCATransporter, so a method added here inherits both.
 */
@Interception({UrlRpcInterceptorV2.class})
@Transportation(RootCATransporter.class)
@Path(("/poiservice"))
public interface RpcStationService extends RpcService {

    /**
     * 获取机场下发数据
     */
    @Serialization({GsonSerializer.class})
    @Deserialization(GsonDeserializer.class)
    @Path(("/getairport"))
    void getAirport(@QueryParameter("")Map<String, Object> paramMap, @TargetThread(ThreadType.MAIN) Callback<AirportList> callback);

    /**
     * 获取家和公司信息
     */
    @Serialization({GsonSerializer.class})
    @Deserialization(GsonDeserializer.class)
    @Path(("/travel_assistant/homecominfo"))
    void getHomeCommuteInfo(@QueryParameter("")Map<String, Object> paramMap, @TargetThread(ThreadType.MAIN) Callback<CommuteResult> callback);

    /**
     * 设置家和公司信息
     */
    @Serialization({GsonSerializer.class})
    @Deserialization(GsonDeserializer.class)
    @Path(("/travel_assistant/setcommute"))
    void setCommute(@QueryParameter("")Map<String, Object> paramMap, @TargetThread(ThreadType.MAIN) Callback<CommuteResult> callback);
}
