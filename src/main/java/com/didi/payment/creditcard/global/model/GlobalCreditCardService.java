package com.didi.payment.creditcard.global.model;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.PollResult;
import com.didi.payment.creditcard.global.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.SignResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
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

import java.util.Map;

/**
 * The sign server's card endpoints as the global card pages use them (the same withhold paths as
 * the china card pages, with the global replies). Every callback comes on the main thread.
 */
@Interception(HeaderInterceptor.class)
public interface GlobalCreditCardService extends RpcService {

    @Post
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withhold/v1/channel/key/query")
    Object queryPublicKey(@BodyParameter("") @QueryParameter("") Map<String, Object> param,
                          @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdSign")
    Object signCard(@QueryParameter("") Map<String, Object> param,
                    @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    /** The scan check goes through the sign endpoint with the verify bind type. */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdSign")
    Object verifyCard(@QueryParameter("") Map<String, Object> param,
                      @TargetThread(ThreadType.MAIN) Callback<OCRVerifyInfo> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdPollingQuery")
    Object pollSignResult(@QueryParameter("") Map<String, Object> param,
                          @TargetThread(ThreadType.MAIN) Callback<PollResult> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdCancel")
    Object cancelSign(@QueryParameter("") Map<String, Object> param,
                      @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);

    /** The tree names no path for the removal's check, nor for the verification's four steps below. */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withholdCancelCheck")
    Object checkSignCancel(@QueryParameter("") Map<String, Object> param,
                           @TargetThread(ThreadType.MAIN) Callback<SignCancelCheckResult> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withdraw/pageInfo")
    Object queryWithdrawPageInfo(@QueryParameter("") Map<String, Object> param,
                                 @TargetThread(ThreadType.MAIN) Callback<WithdrawPageInfo> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withdraw/apply")
    Object withdraw(@QueryParameter("") Map<String, Object> param,
                    @TargetThread(ThreadType.MAIN) Callback<WithdrawResult> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withdraw/pollingQuery")
    Object pollWithdraw(@QueryParameter("") Map<String, Object> param,
                        @TargetThread(ThreadType.MAIN) Callback<WithdrawPollResult> callback);

    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/web_wallet/passenger/withdraw/verify")
    Object verifyWithdraw(@QueryParameter("") Map<String, Object> param,
                          @TargetThread(ThreadType.MAIN) Callback<WithdrawVerifyResult> callback);
}
