/*
 * Declares one POST call that sends a live-view report and receives a LiveViewReportResult. It is
 * routed through UrlRpcInterceptorV2 and RootCATransporter, and its path comes only from the
 * interface annotation.
 */
package com.didi.sdk.keyreport.tools;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.keyreport.unity.fromserver.LiveViewReportResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

@Interception(UrlRpcInterceptorV2.class)
@Transportation(RootCATransporter.class)
@Path("/mapapi/report")
public interface RpcServiceLiveViewReport extends RpcService {
    /**
     * One map fills the query string and the other is form-encoded into the body by
     * FormSerializer. Both bind with an empty name, so their entries are sent as individual
     * fields. The callback runs on the main thread.
     */
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void reportLiveView(
            @QueryParameter("") final Map<String, Object> params,
            @BodyParameter("") final Map<String, Object> bodyParameter,
            @TargetThread(ThreadType.MAIN) RpcService.Callback<LiveViewReportResult> callback);
}
