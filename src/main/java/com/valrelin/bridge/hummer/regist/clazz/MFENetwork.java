/*
 * Exposes network requests to scripts as the "MFENetwork" component. Each static method refreshes
 * the shared IMFENetworkService through MFESPIUtil.loadService, then forwards the parameters and
 * callbacks to it.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFENetworkService;

import java.util.Map;

@Component(value = "MFENetwork")
public class MFENetwork {

    /**
     * Shared across the three methods. Each call passes it to loadService and keeps the returned
     * value.
     */
    private static IMFENetworkService mNetworkService;

    @JsMethod(value = "get")
    public static void get(Map<String, Object> params, JSCallback successBack, JSCallback errorBack) {
        mNetworkService = MFESPIUtil.loadService(IMFENetworkService.class, mNetworkService);
        mNetworkService.get(params, successBack, errorBack);
    }

    @JsMethod(value = "post")
    public static void post(Map<String, Object> params, JSCallback successBack, JSCallback errorBack) {
        mNetworkService = MFESPIUtil.loadService(IMFENetworkService.class, mNetworkService);
        mNetworkService.post(params, successBack, errorBack);
    }

    @JsMethod(value = "postJson")
    public static void postJson(Map<String, Object> params, JSCallback successBack, JSCallback errorBack) {
        mNetworkService = MFESPIUtil.loadService(IMFENetworkService.class, mNetworkService);
        // The script-facing postJson is served by the service's download method, not by its post
        // method.
        mNetworkService.download(params, successBack, errorBack);
    }
}
