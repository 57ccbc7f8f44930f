/*
 * Exposes configuration lookups to scripts as the "MFEApollo" component. Each static method
 * forwards to an IMFEApolloService obtained through MFESPIUtil.loadService.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import androidx.annotation.NonNull;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFEApolloService;

import org.json.JSONObject;

@Component(value = "MFEApollo")
public class MFEApollo {

    /**
     * Shared by all three methods. Each call passes the current value into loadService and stores
     * what comes back, so later calls start from the previous result.
     */
    private static IMFEApolloService service;

    @JsMethod(value = "getApolloParams")
    public static JSONObject getApolloParams(String id) {
        service = MFESPIUtil.loadService(IMFEApolloService.class, service);
        return service.getJsonConfig(id);
    }


    @JsMethod(value = "isAllow")
    public static boolean isAllow(String key) {
        service = MFESPIUtil.loadService(IMFEApolloService.class, service);
        return service.isSwitchOn(key);
    }

    @JsMethod(value = "getParam")
    public static <T> T getParam(String key, String appid, @NonNull T teDefault) {
        service = MFESPIUtil.loadService(IMFEApolloService.class, service);
        return service.getParam(key, appid, teDefault);
    }
}
