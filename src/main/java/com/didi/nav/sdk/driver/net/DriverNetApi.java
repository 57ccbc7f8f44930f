/*
 * Shared client for the endpoint at BASE_URL, created lazily by the holder class on the first
 * getInstance call. getInstance stores the application context before it touches SingleHolder, so
 * the holder's initializer sees the context that was just passed. Later calls overwrite appContext
 * but reuse the first instance.
 */
package com.didi.nav.sdk.driver.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

/**
 * 封装的http请求
 */
public class DriverNetApi extends DriverNetBaseApi<DriverService> {
    public static final String BASE_URL = "https://poi.map.example";
    public static class SingleHolder {
        public static final DriverNetApi INSTANCE = new DriverNetApi(getAppContext());
    }

    public static Context appContext;
    public static Context getAppContext() {
        return appContext;
    }

    private DriverNetApi(@NonNull Context context) {
        super(context);
    }

    public static DriverNetApi getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingleHolder.INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public Class<DriverService> getServiceClass() {
        return DriverService.class;
    }

    public void endParkLine(Map<String, Object> header, Map<String, Object> body,
                                RpcService.Callback<IllegalStopResponse> callback) {
        // service stays null when the base constructor got a null context; in that case the
        // request is not sent and the callback is never invoked.
        if (null != service) {
            service.endParkLine(header, body, callback);
        }
    }
}
