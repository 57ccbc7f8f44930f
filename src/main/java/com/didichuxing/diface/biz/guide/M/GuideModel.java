/*
 * Sends the encrypted guide request over the RPC framework and applies server switches from the
 * response before passing it to the caller. A fresh key is generated per request. Its encrypted
 * form travels in the extra parameters, and the raw key encrypts param.data in place.
 */
package com.didichuxing.diface.biz.guide.M;

import android.content.Context;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.biz.bioassay.self.M.compare.CompareModel;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.DiFaceApi;
import com.didichuxing.diface.utils.HttpUtils;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class GuideModel {
    private Context context;


    public GuideModel(Context context) {
        // Keeps the application context, so the model does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void requestGuide(GuideParam param, final AbsHttpCallback<GuideResult> callback) {
        final IGuideHttpRequester requester = new RpcServiceFactory(context)
                .newRpcService(
                        IGuideHttpRequester.class, HttpUtils.getApiUrl(GUIDE_SERVICE_KEY)
                );
        // A new key per call. The extra "sc" must be set before getExtraParamsJson() below so that
        // it is included in the request.
        byte[] sc = Encrypter.generateKey();
        String scString = Encrypter.encryptKey(sc);
        DiFaceApi.putExtraParam("sc", scString);

        // Overwrites the caller's data, so the same GuideParam passed again would be encrypted a
        // second time.
        param.data = Encrypter.apply(param.data, sc);

        param.setExtra(DiFaceApi.getExtraParamsJson());
        // The query parameters are built from the JSON of the already encrypted param, so they
        // match the body.
        requester.postGuide(
                HttpParamUtils.buildQueryParams(new Gson().toJson(param)),
                param,
                new RpcService.Callback<GuideResult>() {
                    @Override
                    public void onSuccess(GuideResult result) {
                        // Each switch is turned on when its server value is 0; syncOpenCamera is
                        // passed through as is. Nothing changes when any level of the result is
                        // null.
                        if(result!=null && result.data!=null && result.data.result!=null) {
                            DiFaceFacade.getInstance().setBuriedEnabled(result.data.result.buried == 0);
                            DiFaceFacade.getInstance().setSecureEnabled(result.data.result.secure == 0);
                            DiFaceFacade.getInstance().setSyncOpenCamera(result.data.result.syncOpenCamera);
                            CompareModel.setMarkEnabled(result.data.result.mark == 0);
                        }
                        HttpParamUtils.handleSuccess(callback, result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        HttpParamUtils.handleFailure(callback, e);
                    }
                }
        );

    }

    private static final String GUIDE_SERVICE_KEY = "dd_face_guide2";

    /**
     * BizAccessInterceptor applies to every method of the interface; postGuide also adds
     * SecurityAccessWsgInterceptor and sends and reads JSON with Gson.
     */
    @Interception(value = BizAccessInterceptor.class)
    public interface IGuideHttpRequester extends RpcService {
        @Post(contentType = "application/json")
        @Interception(SecurityAccessWsgInterceptor.class)
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void postGuide(
                @QueryParameter("") Map<String, Object> params,
                @BodyParameter("") GuideParam param,
                Callback<GuideResult> callback);
    }


}
