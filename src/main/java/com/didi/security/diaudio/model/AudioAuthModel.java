/*
 * Sends the voice sign-agreement request through the RPC framework. requestSignAgreement first
 * adds three entries to the parameter's dataJson, then builds an IAudioSynRequester bound to a URL
 * from OneSdkManager.getFullUrl and posts the parameter as a JSON body. The reply is mapped onto
 * an AbsHttpCallback: only a non-null result with apiCode 200 counts as success, any other reply
 * fails with code 2, and a transport IOException fails with code 1.
 */
package com.didi.security.diaudio.model;

import android.content.Context;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.Map;

public class AudioAuthModel {

	/**
	 * Interceptors are declared both on the interface and on the method; the only caller here
	 * passes null for the query map.
	 */
	@Interception(BizAccessInterceptor.class)
	public interface IAudioSynRequester extends RpcService {
		@Post(contentType = "application/json")
		@Deserialization(GsonDeserializer.class)
		@Interception({ SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class })
		@Serialization(GsonSerializer.class)
		void postSignAgreement(@QueryParameter("") Map<String, Object> map,
				@BodyParameter("") AudioSynParam param,
				RpcService.Callback<AudioSynResult> responseCallback);
	}

    public Context context;

    public AudioAuthModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates a new RPC service per call. The param is modified in place, so a reused param has
     * these keys overwritten rather than duplicated.
     */
    public void requestSignAgreement(AudioSynParam param, final AbsHttpCallback<AudioSynResult> callback) {
        final IAudioSynRequester requester =
                new RpcServiceFactory(context).newRpcService(IAudioSynRequester.class, getSignAgreementUrl());
		// The three entries are merged into dataJson before posting, so they travel inside the
		// serialized body.
		param.buildDataJson("q" , OneSdkManager.getEncodedWsgToken());
		param.buildDataJson("clientOS" , "Android" + WsgSecInfo.getOsVersion());
		param.buildDataJson("channel" , "1");
		requester.postSignAgreement(null, param, new RpcService.Callback<AudioSynResult>() {
			@Override
			public void onSuccess(AudioSynResult audioSynResult) {
				// A null body and a non-200 apiCode both fall through to the same failure code 2.
				if (audioSynResult != null) {
					if (audioSynResult.apiCode == 200) {
						callback.onSuccess(audioSynResult);
						return;
					}
				}
				callback.onFailed(2, "server error");
			}

			@Override
			public void onFailure(IOException e) {
                // Failure code 1 separates transport errors from server-side rejections.
                callback.onFailed(1, e.getMessage());
			}
		});
	}

	public static final String SIGN_AGREEMENT_PATH = "/verification_voiceprint_signAgreement";
	/**
	 * The path is appended to ApiUtil.riskGatewayPath before OneSdkManager.getFullUrl resolves it.
	 */
	public String getSignAgreementUrl() {
		return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath + SIGN_AGREEMENT_PATH);
	}
}
