package com.didi.payment.base.view.webview.fusion.model;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The bridge module of a payment web page, exported to pages as {@value #EXPORT_NAME}: the
 * functions a screen adds by name, which the page calls through callHandler with the function's
 * "name" and its "data". The signed-in user's phone and uid are set by the cashier for its pages.
 */
public class FusionBridgeModule extends BaseHybridModule {

    public static final String EXPORT_NAME = "FusionBridgeModule";

    public static String phone = "";
    public static String uid = "";

    /** One function a screen offers its page. */
    public abstract static class Function {
        /** Runs the page's call; a non-null answer goes back to the page's callback. */
        public abstract JSONObject execute(JSONObject param);
    }

    private final Map<String, Function> functions = new HashMap<>();

    public FusionBridgeModule(HybridableContainer container) {
        super(container);
    }

    /** Adds the function under that name, replacing one already there. */
    public void addFunction(String name, Function function) {
        functions.put(name, function);
    }

    @JsInterface({"callHandler"})
    public void callHandler(JSONObject arguments, CallbackFunction callback) {
        Function function = functions.get(arguments.optString("name"));
        if (function == null) {
            return;
        }
        JSONObject data = arguments.optJSONObject("data");
        JSONObject answer = function.execute(data == null ? new JSONObject() : data);
        if (answer != null && callback != null) {
            callback.call(answer);
        }
    }
}
