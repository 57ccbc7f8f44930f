package com.didi.greatwall.frame.http;

import com.didi.greatwall.frame.http.data.ParamResult;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.List;

/**
 * The verification gateway's requests (under {@link HttpUtils#getGatewayUrl()}): which procedure
 * of the flow comes next, for the flow's token and id, and the parameters a flow's check runs with.
 */
@Interception({
        BizAccessInterceptor.class,
        SignerRpcInterceptor.class
})
public interface IGreatWallRequester extends RpcService {

    @Path("/dd_greatwall_query_procedure")
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void queryProcedure(@BodyParameter("token") String token,
                        @BodyParameter("greatId") String greatId,
                        @BodyParameter("procedureType") String procedureType,
                        @BodyParameter("sdkVersion") String sdkVersion,
                        @BodyParameter("extra") String extra,
                        @BodyParameter("step") String step,
                        @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<ProcedureResult>, ProcedureResult> callback);

    /** The parameters of the flow's check (its business and session), for the flow's id and step. */
    @Path("/dd_greatwall_get_params")
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    void getParams(@BodyParameter("greatId") String greatId,
                   @BodyParameter("readyComponents") List<String> readyComponents,
                   @BodyParameter("version") int version,
                   @BodyParameter("step") String step,
                   @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<ParamResult>, ParamResult> callback);
}
