/*
 * Declares the wallet HTTP endpoints as an RPC service. Each method posts a parameter map to a
 * fixed path and hands the Gson-parsed reply to a typed callback, which TargetThread asks for on
 * the main thread. The coupon, insurance and v1 home calls encode the map as a form body. The v2
 * home call sends it as a JSON body, so every value in that map must be Gson-serializable.
 * WalletModel binds this interface to a host once and pairs each of its queries with one method
 * here.
 */
package com.didi.payment.wallet.china.wallet.model;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * The connect timeout of 30000 applies to every call declared in this interface.
 */
@Timeout(connectTimeout = 30000)
public interface RpcWalletListService extends RpcService {

    /**
     * 查询优惠券列表
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/v1/wallet/second/couponList")
    @Serialization(FormSerializer.class)
    void fetchCouponList(@BodyParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<RpcVoucherListModel> callback);

    /**
     * 查询服务列表
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/v1/wallet/second/insuranceList")
    @Serialization(FormSerializer.class)
    void fetchInsuranceList(@BodyParameter("") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<RpcInsuranceListModel> callback);

    /**
     * 查询全功能页面
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/v1/wallet/home/query")
    @Serialization(FormSerializer.class)
    void queryWalletHome(@BodyParameter(value = "") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<RpcWalletMainListModel> callback);



    /**
     * 查询全功能页面（v2，JSON 请求体）
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/v2/wallet/home")
    @Serialization(GsonSerializer.class)
    void fetchWalletHome(@BodyParameter(value = "") Map<String, Object> param, @TargetThread(ThreadType.MAIN) Callback<RpcWalletMainModel> callback);

}
