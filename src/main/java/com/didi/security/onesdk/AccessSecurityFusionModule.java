package com.didi.security.onesdk;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

/**
 * The model-loading module that {@link AccessSecurity#init} registers with the hybrid engine as
 * "OneSDKAccessSecurityModule": a web page that is about to start a face check has the face model
 * fetched ahead, as the app does through {@link AccessSecurity#preloadModel}.
 */
public class AccessSecurityFusionModule extends BaseHybridModule {

    public AccessSecurityFusionModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("preloadModel")
    public void preloadModel(JSONObject data, CallbackFunction callback) {
        AccessSecurity.preloadModel(getHybridContainer().getActivity().getApplicationContext());
        if (callback != null) {
            callback.call();
        }
    }
}
