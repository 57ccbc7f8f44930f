/*
 * Dispatches a JS callHandler request by module name. A Function registered through addFunction is
 * tried first; otherwise the name is looked up among the methods exported under the adapter's
 * export name and invoked reflectively on this module. A registered Function gets the caller's
 * callback before handle runs, and a non-null immediate result is also pushed through that
 * callback with code 1.
 */
package com.didi.didipay.web.hybird.config;

import androidx.annotation.Keep;

import com.didi.didipay.web.hybird.DidipayHybirdContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class DidipayBridgeModule {
    /**
     * Handler for one module name: handle may answer at once by returning a JSONObject, or return
     * null and use the stored callback itself.
     */
    public static abstract class Function {
        public DidipayCallbackFunction callbackFunction;

        public abstract JSONObject handle(JSONObject data);

        public DidipayCallbackFunction getCallbackFunction() {
            return callbackFunction;
        }

        public void setCallbackFunction(DidipayCallbackFunction callback) {
            callbackFunction = callback;
        }
    }

    /**
     * Keyed by module name; adding a second Function under the same name replaces the first.
     */
    private Map<String, Function> handlerMap = new HashMap<>();

    private DidipayHybirdContainer mHybridContainer;
    private DidipayJSBridgeAdapter mJSAdapter;


    public DidipayBridgeModule(DidipayHybirdContainer hybirdContainer) {
        mHybridContainer = hybirdContainer;
        mJSAdapter = hybirdContainer.getJSAdapter();
    }

    private Method tryFindEqualMethod(String method) {
        DidipayExportNamespace exportModule = mJSAdapter.getExportModule(DidipayJSBridgeAdapter.EXPORT_NAME);

        return exportModule.getTargetMethod(method);
    }

    public void addFunction(String moduleName, Function function) {
        handlerMap.put(moduleName, function);
    }

    @DidipayJSInterface({"callHandler"})
    public Object callHandler(String moduleName, JSONObject data, DidipayCallbackFunction callback) {
        Object response = null;
        Function function = handlerMap.get(moduleName);

        if (function != null) {
            function.setCallbackFunction(callback);
            response = function.handle(data);
            if (response != null) {
                callback.onCallBack(1, response);
            }
        } else {
            // The fallback invokes the method on this instance with exactly data and callback, so
            // the exported method must belong to this class and take those two parameters; a
            // reflection failure is only printed, and null is returned.
            Method method = tryFindEqualMethod(moduleName);
            if (method != null) {
                try {
                    return method.invoke(this, data, callback);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

}
