/*
 * Declares the city list endpoint for an annotation-driven RPC client. The interface path and
 * method path combine into /geo/cities, calls go through RootCATransporter and
 * UrlRpcInterceptorV2, and the Gson deserializer turns the response into RpcCities. fetchCities
 * returns nothing; its result comes back through the callback, which the TargetThread annotation
 * directs to the main thread.
 */
package com.sdk.poibase.model.city;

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

import java.util.Map;

@Transportation(RootCATransporter.class)
@Interception(UrlRpcInterceptorV2.class)
@Path("/geo")
public interface RpcCityService extends RpcService {

    /**
     * The params map is passed under an empty QueryParameter name, so its entries supply the query
     * string.
     */
    @Path("/cities")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void fetchCities(@QueryParameter("")Map<String, Object> params, @TargetThread(ThreadType.MAIN)Callback<RpcCities> callback);
}
