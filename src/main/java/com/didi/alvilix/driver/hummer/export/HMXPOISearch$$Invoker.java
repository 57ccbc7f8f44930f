/*
 * Bridges the JavaScript name "HMXPOISearch" to the static HMXPOISearch.reverseGeocode. It turns
 * the loosely typed argument array from the script side into a DDLatLng and a JSCallback. Every
 * call returns null, so results reach the script only through the callback.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class HMXPOISearch$$Invoker extends BaseInvoker<HMXPOISearch> {
    public HMXPOISearch$$Invoker() {
    }

    public String getName() {
        return "HMXPOISearch";
    }

    public HMXPOISearch createInstance(JSValue jsValue, Object[] params) {
        return new HMXPOISearch();
    }

    public Object invoke(HMXPOISearch instance, String methodName, Object[] params) {
        switch (methodName) {
            case "reverseGeocode":
                DDLatLng latLng = null;
                if (params.length > 0) {
                    // A JSON object or array string is parsed with Gson into a DDLatLng. Any other
                    // value, null included, is cast directly, and a null point later ends in a
                    // failure callback.
                    latLng = (DDLatLng) (((params[0] instanceof String) && (HMGsonUtil.isJsonObject((String) params[0]) || HMGsonUtil.isJsonArray((String) params[0]))) ? HMGsonUtil.fromJson((String) params[0], new TypeToken<DDLatLng>() {
                    }.getType()) : params[0]);
                }

                JSCallback callback = null;
                if (params.length > 1 && params[1] != null) {
                    callback = (JSCallback) params[1];
                }

                HMXPOISearch.reverseGeocode(latLng, callback);
                break;
            default:
                break;
        }
        return null;
    }
}
