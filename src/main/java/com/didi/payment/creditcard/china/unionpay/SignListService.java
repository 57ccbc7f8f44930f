/*
 * Declares four POST endpoints for card signing, each with a JSON body built and parsed by Gson
 * and a callback delivered on the main thread. The interface names HeaderInterceptor and sets a
 * 30-second connect timeout, and each method also names DidipayHeadersInterception. The methods
 * return Object; results arrive only through the callback. getCardInfo, sendMessage and
 * checkMessage put the map in the request body, while getPersonalInfo sends it as query
 * parameters.
 */
package com.didi.payment.creditcard.china.unionpay;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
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
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

@Timeout(connectTimeout = 30000)
@Interception(HeaderInterceptor.class)
public interface SignListService extends RpcService {

    /**
     * Looks up card details from a card number and token.
     */
    @Post(contentType = "application/json")
    @Interception(DidipayHeadersInterception.class)
    @Path("/web_wallet/passenger/unionPay/intel/cardInfo")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object getCardInfo(@BodyParameter(value = "") Map<String, Object> data, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * Starts signing. A successful reply carries the action id in extraValueMap, and
     * InputPhoneFragment passes it to the verify step.
     */
    @Post(contentType = "application/json")
    @Interception(DidipayHeadersInterception.class)
    @Path("/web_wallet/passenger/unionPay/intel/msgSend")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object sendMessage(@BodyParameter(value = "") Map<String, Object> data, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * Checks the code for an action id, with the CVV and code inside the encrypted content.
     */
    @Post(contentType = "application/json")
    @Interception(DidipayHeadersInterception.class)
    @Path("/web_wallet/passenger/unionPay/intel/msgCheck")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object checkMessage(@BodyParameter(value = "") Map<String, Object> data, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * Unlike the others, the map goes out as query parameters, with a BaseResponse result.
     */
    @Post(contentType = "application/json")
    @Interception(DidipayHeadersInterception.class)
    @Path("/web_wallet/passenger/personalInfo")
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object getPersonalInfo(@QueryParameter(value = "") Map<String, Object> data, @TargetThread(ThreadType.MAIN) Callback<BaseResponse> callback);
}
