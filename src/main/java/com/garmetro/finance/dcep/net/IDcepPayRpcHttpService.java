/*
 * Declares the five POST endpoints that DcepHttpManager calls through a proxy built by
 * RpcServiceFactory with getBaseUrl, so each path is appended to that base. Every method takes the
 * map from buildBaseParams plus bizContent and encodes it with JSONSerializer. The reply is
 * decoded with JSONDeserializer into a JSONObject, each call passes through
 * DcepHeadersInterception, and the Callback is delivered on the main thread.
 */
package com.garmetro.finance.dcep.net;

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

public interface IDcepPayRpcHttpService extends RpcService {


    /**
     * Status poll for the order named inside bizContent; the manager maps the reply to
     * DcepPayResponse.
     */
    @Post
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Path("/cashier/external/v1/queryPayResult")
    @Interception(DcepHeadersInterception.class)
    void queryPayResult(@QueryParameter("") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Path("/cashier/external/v1/prepay")
    @Interception(DcepHeadersInterception.class)
    void prePay(@QueryParameter("") HashMap<String, Object> params,
                @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Served under v1.1, as is getPayInfoDiscountAll, while the other three paths use v1.
     */
    @Post
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Path("/cashier/external/v1.1/getPayInfo")
    @Interception(DcepHeadersInterception.class)
    void getPayInfo(@QueryParameter("") HashMap<String, Object> params,
                    @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Carries the payment itself, including any verify code, pay token and discount list the
     * manager added to bizContent.
     */
    @Post
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Path("/cashier/external/v1/pay")
    @Interception(DcepHeadersInterception.class)
    void pay(@QueryParameter("") HashMap<String, Object> params,
             @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * Returns the paged wallet and discount list that the manager decodes as
     * PayWalletInfoInfoBean.
     */
    @Post
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    @Path("/cashier/external/v1.1/getPayInfoDiscountAll")
    @Interception(DcepHeadersInterception.class)
    void getPayInfoDiscountAll(@QueryParameter("") HashMap<String, Object> params,
                               @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);


}
