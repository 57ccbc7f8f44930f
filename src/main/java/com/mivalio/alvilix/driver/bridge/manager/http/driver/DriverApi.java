package com.mivalio.alvilix.driver.bridge.manager.http.driver;

import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.http.request.ServerTimeRequest;
import com.didi.alvilix.driver.base.module.http.response.ServerTimeResponse;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

/**
 * The older version's driver requests. They go through the app's gateway client
 * ({@link HttpManager}), under the same api names as the app's own.
 */
public final class DriverApi {


    private DriverApi() {
    }

    /** Asks the gateway for its clock; the callback hears the time in ms, or the error. */
    public static void getServerTime(IHttpListener<ServerTimeResponse> callback) {
        HttpManager.getInstance().post(new ServerTimeRequest(), UrlConfig.KOP_TIME_KEY, callback,
                new TypeToken<ResponseBean<ServerTimeResponse>>() {
                }.getType(), "1.0");
    }
}
