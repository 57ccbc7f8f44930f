/*
 * Declares the wallet HTTP endpoints for the sign rule, a session, withholding sign and cancel,
 * polling, the bound-card list and the public key, so that the RPC framework can turn them into
 * calls. Each method takes a map of parameters sent as query parameters and a Callback typed with
 * a response bean. The framework fills that bean through Gson and invokes the callback on the main
 * thread, so callbacks may touch the UI directly. The Object each method returns comes from the
 * framework. Only querySignConfig, createMpgsSession and queryPublicKey are marked @Post, and only
 * queryBindCards is marked @Get. The other three carry no verb annotation, so they use the
 * framework's default.
 */
package com.didi.payment.creditcard.china.model;

import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.QueryBindCardResp;
import com.didi.payment.creditcard.china.model.bean.SignCancelResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.unionpay.DidipayHeadersInterception;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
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

import java.util.Map;

/**
 * Each method names its endpoint by a path relative to the service address. Only signWithhold and
 * pollWithholdResult pass through DidipayHeadersInterception before they are sent. queryPublicKey
 * marks its map as both a body parameter and a query parameter, so the same entries go into the
 * request body as well as the URL.
 */
public interface CreditCardService extends RpcService {

    /**
     * 查询签约配置
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/signrule")
    @Serialization(GsonSerializer.class)
    Object querySignConfig(@QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<SignConfig> callback);

    /**
     * 创建 MPGS 会话
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/master/session")
    @Serialization(GsonSerializer.class)
    Object createMpgsSession(@QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<MpgsSessionResp> callback);

    /**
     * 解约
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdCancel")
    @Serialization(GsonSerializer.class)
    Object cancelWithhold(@QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN)Callback<SignCancelResult> callback);

    /**
     * 查询绑卡列表
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/uc/sign/queryBindCards")
    Object queryBindCards(@QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<QueryBindCardResp> callback);

    /**
     * 提交签约
     */
    @Interception(DidipayHeadersInterception.class)
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdSign")
    Object signWithhold(@QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /**
     * 轮询结果
     */
    @Interception(DidipayHeadersInterception.class)
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdPollingQuery")
    Object pollWithholdResult(@QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<PollResult> callback);

    /**
     * 查询加密公钥
     */
    @Post
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    @Path("/web_wallet/passenger/withhold/v1/channel/key/query")
    Object queryPublicKey(@BodyParameter("") @QueryParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);
}
