/*
 * Declares a single read call that fetches details of an earlier report, using query parameters
 * and Gson parsing on the main thread.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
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

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
public interface RpcServiceHistoryItem extends RpcService {

    /**
     * Every map entry becomes a query parameter through the empty name. The reply is parsed into a
     * ReportedItemDetail and delivered to the callback on the main thread.
     */
    @Path("/event/report/filling")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object fetchHistoryItem(
            @QueryParameter("") HashMap<String, Object> param,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<ReportedItemDetail> callback);
}
