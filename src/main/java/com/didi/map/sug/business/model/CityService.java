/*
 * Declares the city-list endpoint for the RPC library; CityModel obtains it through getService and
 * puts the version in the parameter map. It carries the same interceptor and transporter
 * annotations as AddressService but has no class-level path.
 */
package com.didi.map.sug.business.model;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.sug.business.data.CityList;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

/**
 * 获取城市列表的接口
 */
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface CityService extends RpcService {
    /**
     * GET on /geo/cities; Gson serializes the request and parses the reply into CityList, and the
     * callback is annotated to run on the main thread.
     */
    @Get
    @Path("/geo/cities")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getCityList(@QueryParameter("") HashMap<String, Object> params,
                     @TargetThread(ThreadType.MAIN) final Callback<CityList> callback);
}
