/*
 * Declares four calls of the middle-number binding flow, all under the /mp/axb/ext prefix, which
 * NsNetServiceUtil binds to its bind base URL. Each sends a String map under an empty
 * query-parameter name. Gson decodes every reply into the same BindRes type and delivers it to a
 * callback marked for the main thread, so callers tell the steps apart only by which method they
 * invoked.
 */
package com.didi.sdk.numsecurity.net.service;

import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Every method path below is appended to this prefix, for example /mp/axb/ext/subbind.
 */
@Path("/mp/axb/ext")
public interface NsMiddleTelService extends RpcService {
    /**
     * NsNetServiceUtil.getNewSubBindFromNet forwards its map here unchanged.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/subbind")
    @Serialization(GsonSerializer.class)
    Object getNewSubBind(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<BindRes> callback);

    @Deserialization(GsonDeserializer.class)
    @Path("/queryBindTel")
    @Serialization(GsonSerializer.class)
    Object getQueryBindTel(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<BindRes> callback);

    /**
     * NsNetServiceUtil.getPreCallFromNet forwards its map here unchanged.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/preCall")
    @Serialization(GsonSerializer.class)
    Object getPreCall(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<BindRes> callback);

    /**
     * The name's lowercase spelling is matched by getrealTelFromNet in NsNetServiceUtil, so
     * renaming it means changing that caller too.
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/realTel")
    @Serialization(GsonSerializer.class)
    Object getrealTel(final @QueryParameter("") HashMap<String, String> params, final @TargetThread(ThreadType.MAIN) RpcService.Callback<BindRes> callback);
}
