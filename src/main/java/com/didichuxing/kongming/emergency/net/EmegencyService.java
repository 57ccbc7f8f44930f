package com.didichuxing.kongming.emergency.net;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.didichuxing.kongming.emergency.Emergency;
import com.didichuxing.kongming.emergency.IUserInfoDelegate;
import com.didichuxing.kongming.emergency.net.response.PushStateResponse;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.listener.IHttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 报警服务: the SDK's requests to its gateway over KOP. Each request carries the user that the
 * host's {@link IUserInfoDelegate} gives at the time of the call.
 */
public class EmegencyService {

    private static volatile EmegencyService instance;

    private final IKop kop;

    private EmegencyService(Context context) {
        kop = new KopClient.Builder(context.getApplicationContext())
                .setBaseUrl(EmegencyAPI.BASE_URL)
                .setAppKey(EmegencyAPI.APP_KEY)
                .setSecret(EmegencyAPI.APP_SECRET)
                .build();
    }

    /**
     * 初始化; later calls keep the first service.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EmegencyService.class) {
                if (instance == null) {
                    instance = new EmegencyService(context);
                }
            }
        }
    }

    /** The service, or null before {@link #init}. */
    public static EmegencyService getInstance() {
        return instance;
    }

    /**
     * 上报报警状态 (0: 请求开始报警); the answer says whether the alarm may start.
     */
    public void reportState(int state, IHttpListener<PushStateResponse> listener) {
        Map<String, Object> body = userParams();
        body.put("state", state);
        send(body, EmegencyAPI.API_PUSH_STATE, listener, PushStateResponse.class);
    }

    /**
     * 上传报警记录: the record's values with the user's; the answer carries no data.
     */
    public void uploadRecord(Map<String, Object> record, IHttpListener<Object> listener) {
        Map<String, Object> body = userParams();
        body.putAll(record);
        send(body, EmegencyAPI.API_UPLOAD_RECORD, listener, Object.class);
    }

    private <N> void send(Map<String, Object> body, String api, IHttpListener<N> listener, Class<N> dataClass) {
        IUserInfoDelegate user = Emergency.getUserInfoDelegate();
        AMapLocation location = user.getLocation();
        if (location != null) {
            kop.setLocation(location.getLatitude(), location.getLongitude());
        }
        kop.requestWithClassAndSign(body, api, user.getToken(), listener, dataClass, EmegencyAPI.API_VERSION);
    }

    private static Map<String, Object> userParams() {
        IUserInfoDelegate user = Emergency.getUserInfoDelegate();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", user.getAppId());
        params.put("platform", user.getPlatform());
        params.put("uid", user.getUid());
        params.put("driverId", user.getDriverId());
        AMapLocation location = user.getLocation();
        if (location != null) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }
        return params;
    }
}
