package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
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

import java.util.HashMap;

//获取配置信息
@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcServiceFetchConfig extends RpcService {
    /**
     * Report configuration is fetched with query parameters only and parsed as ItemConfigs on
     * the main thread.
     */
    @Path("/event/report/config")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchConfig(
            @QueryParameter("") HashMap<String, Object> param,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ItemConfigs> callback);

}
