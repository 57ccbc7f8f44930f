/*
 * Sends the QR payment requests through two RPC services and turns each JSON reply into a typed
 * response for a caller's callback. init must run first: it stores the context and builds both
 * services, one for the check, card, show-code and default-card calls and the other for pay-status
 * queries. Each public request builds a parameter map, picks a service and wraps the callback with
 * the class to parse into. wrapCallback then sends each parsed reply to onResult or onError.
 */
package com.didi.didipay.qrcode.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.qrcode.DidipayQrCodeParam;
import com.didi.didipay.qrcode.DidipayQrSDK;
import com.didi.didipay.qrcode.net.response.DidipayQrBaseResponse;
import com.didi.didipay.qrcode.net.response.DidipayQrBaseResponse1;
import com.didi.didipay.qrcode.net.response.DidipayQrCardQueryInfo;
import com.didi.didipay.qrcode.net.response.DidipayQrCodeInfo;
import com.didi.didipay.qrcode.net.response.DidipayQrPayCheckInfo;
import com.didi.didipay.qrcode.net.response.DidipayQrQrPayStatusInfo;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DidipayQrHttpManager {

    /**
     * Set by init; read when building the show-code device extension and the network-error
     * message.
     */
    Context mContext;

    /**
     * Static and assigned only in init, so a request made before init has no service to call.
     */
    private static IDidipayQrHttpService httpService;

    private static IDidipayQrHttpService2 httpService2;

    private static RpcServiceFactory rpcServiceFactory;

    private static final String USER_CENTER_URL = "https://wallet.example/usercenter/app/user/api";

    private static final String DDPAY_API_URL = "https://qrpay.example/ddpay-api";


    /**
     * The holder class loads on the first getInstance call, so class-initialization rules create
     * the single instance lazily and only once.
     */
    private static class SingleHolder {
        static DidipayQrHttpManager INSTANCE = new DidipayQrHttpManager();
    }


    private DidipayQrHttpManager() {
    }


    public static DidipayQrHttpManager getInstance() {
        return SingleHolder.INSTANCE;
    }


    public void init(Context context) {

        mContext = context;

        rpcServiceFactory = new RpcServiceFactory(context);

        httpService = rpcServiceFactory.newRpcService(IDidipayQrHttpService.class, USER_CENTER_URL);

        httpService2 = rpcServiceFactory.newRpcService(IDidipayQrHttpService2.class, DDPAY_API_URL);
    }


    public void checkNeedCreateQrPay(String sceneId, final QrPayCallBack qrPayCallBack ){

        HashMap<String, Object> map = new HashMap<>();
        map.put("scene_id", sceneId );

        httpService.checkNeedCreateQrPay(map, this.<DidipayQrPayCheckInfo>wrapCallback(qrPayCallBack, DidipayQrPayCheckInfo.class) );
    }

    public void queryCards(int usage_scene, String biz_type, final QrPayCallBack qrPayCallBack){
        HashMap<String, Object> map = new HashMap<>();
        map.put("usage_scene", usage_scene);
        map.put("biz_type", biz_type);
        httpService.queryCards(map, this.<DidipayQrCardQueryInfo>wrapCallback(qrPayCallBack, DidipayQrCardQueryInfo.class));
    }

    public void fetchShowCode(String sceneId, final QrPayCallBack qrPayCallBack){
        HashMap<String, Object> map = new HashMap<>();
        map.put("scene_id", sceneId);
        // rc_ext is a nested JSONObject that includes phone only when a code param with a
        // non-empty phone exists. If a JSONException occurs, the request is still sent, possibly
        // without rc_ext.
        try {
            JSONObject extension = new JSONObject();
            DidipayQrCodeParam param = DidipayQrSDK.getQrCodeParam();
            if (param != null && !TextUtils.isEmpty(param.phone)) {
                extension.put("phone", param.phone);
            }
            extension.put("imei", SystemUtil.getIMEI(mContext));
            map.put("rc_ext", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpService.showCode(map, this.<DidipayQrCodeInfo>wrapCallback(qrPayCallBack, DidipayQrCodeInfo.class ));
    }

    public void queryPayStatus(String qrNo, String pwdToken, final QrPayCallBack qrPayCallBack){
        HashMap<String, Object> map = new HashMap<>();
        map.put("qr_no", qrNo);
        // An empty or null pwdToken leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(pwdToken)) {
            map.put("pwd_token", pwdToken);
        }
        httpService2.queryPayStatus(map, this.<DidipayQrQrPayStatusInfo>wrapCallback(qrPayCallBack, DidipayQrQrPayStatusInfo.class ) );
    }

    public void changeDefaultCard(String card_id, final QrPayCallBack qrPayCallBack){
        HashMap<String, Object> map = new HashMap<>();
        map.put("card_id", card_id);
        httpService.changeDefaultBankcard(map, this.<DidipayQrBaseResponse1>wrapCallback(qrPayCallBack, DidipayQrBaseResponse1.class));
    }


    /**
     * Gson parses each reply into clazz and then checks isSuccess. A failing reply passes its own
     * code and message to onError. With a null callback the reply is not parsed at all. The
     * service annotations deliver these calls on the main thread.
     */
    private <T extends DidipayQrBaseResponse> RpcService.Callback<JSONObject> wrapCallback(final QrPayCallBack callback , final Class<T> clazz){
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleResponse(jsonObject);
            }

            public void handleResponse(JSONObject json) {

                if(callback != null) {
                    T reponse = new Gson().fromJson(json.toString(), clazz);
                    if(reponse.isSuccess()){
                        callback.onResult(reponse);
                    }else{
                        callback.onError(reponse.getErrorCode(), reponse.getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if(callback != null){
                    // Every IOException is reported the same way, as code -1 with the localized
                    // network-error text.
                    callback.onError(-1, mContext.getResources().getString(R.string.didipay_net_error));
                }
            }
        };
    }

    /**
     * onResult is generic, so an implementer receives the class chosen for each request and must
     * cast by request. checkNeedCreateQrPay yields DidipayQrPayCheckInfo, queryCards yields
     * DidipayQrCardQueryInfo, fetchShowCode yields DidipayQrCodeInfo, queryPayStatus yields
     * DidipayQrQrPayStatusInfo and changeDefaultCard yields DidipayQrBaseResponse1.
     */
    public interface QrPayCallBack{
        <T extends DidipayQrBaseResponse> void onResult(T response);
        void onError(int code ,String msg);
    }
}
