package com.didi.payment.paymethod.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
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
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * 免密签约接口
 */
@Interception(HeaderInterceptor.class)
@Timeout(connectTimeout = 30000l)
@Path("/web_wallet/passenger")
public interface SignService extends RpcService {

    /**
     * 获取签约状态
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdSignInfo")
    Object querySignStatus(@QueryParameter("") Map<String, Object> params,
              @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * 取消签约
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdCancel")
    Object cancelSign(@QueryParameter("") Map<String, Object> params,
             @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);

    /**
     * 签约
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdSign")
    Object sign(@QueryParameter("") Map<String, Object> params,
             @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /**
     * 查询签约状态轮训接口
     */
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/withholdPollingQuery")
    Object pollSignStatus(@QueryParameter("") Map<String, Object> params,
             @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);
}
