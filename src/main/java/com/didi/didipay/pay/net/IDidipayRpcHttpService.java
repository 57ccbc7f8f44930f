package com.didi.didipay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 主工程的rpc接口
 */
public interface IDidipayRpcHttpService extends RpcService {

    //验证信息/承接器校验
    @Path("user/query")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post
    void queryUser(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //统一支付
    @Path("user/unifiedpay")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post
    void unifiedPay(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //营销券优化建议
    @Path("user/query_optimal_discount")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post
    void queryOptimalDiscount(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    //营销券组合建议
    @Path("user/query_all_discounts")
    @Deserialization(JSONDeserializer.class)
    @Serialization(JSONSerializer.class)
    @Interception(DidipayHeadersInterception.class)
    @Post
    void queryAllDiscounts(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
