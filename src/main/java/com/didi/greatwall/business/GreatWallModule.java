package com.didi.greatwall.business;

import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module that {@link GreatWall#init} registers with the hybrid engine as "GreatWallModule": a
 * web page starts a verification flow with its params (token, greatId ...), as the app does
 * through {@link GreatWall#startComponents}, and gets the flow's code and result back.
 */
public class GreatWallModule extends BaseHybridModule {

    public GreatWallModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("startComponents")
    public void startComponents(JSONObject data, final CallbackFunction callback) {
        GreatWallParams params = new GreatWallParams.Builder(getHybridContainer().getActivity())
                .setParams(data == null ? new JSONObject() : data).build();
        GreatWall.getInstance().startComponents(params, new GreatWallCallback() {
            @Override
            public void onFinish(int code, JSONObject result) {
                if (callback == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("code", code);
                    answer.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.call(answer);
            }
        });
    }
}
