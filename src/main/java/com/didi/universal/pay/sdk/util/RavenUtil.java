/*
 * Initializes the Raven SDK once and registers a config map under app id 1190. The map is built
 * from the logged-in user's phone and uid and from the Omega id.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class RavenUtil {

    public static final String APP_ID = "1190";

    public static HashMap<String, String> buildRavenConfig() {
        // Capacity 4 matches the four keys put below.
        HashMap<String, String> stringHashMap = new HashMap<>(4);
        // A null login store yields empty strings for p and uid instead of a dereference.
        stringHashMap.put("p", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone());
        stringHashMap.put("oid", Omega.getOmegaId());
        stringHashMap.put("uid", OneLoginFacade.getStore() != null ? OneLoginFacade.getStore().getUid() : "");
        stringHashMap.put("aid", APP_ID);
        return stringHashMap;
    }

    public static void initRaven(Context context) {
        // A null context does nothing and leaves Raven uninitialized.
        if (context != null) {
            // init runs only once, but setConfig runs on every call, so the map reflects the
            // current login state.
            if (!RavenSdk.isInit()) {
                RavenSdk.init(context);
            }
            RavenSdk.getInstance().setConfig(APP_ID, buildRavenConfig());
        }
    }

    public static boolean isRavenInit() {
        return RavenSdk.isInit();
    }
}
