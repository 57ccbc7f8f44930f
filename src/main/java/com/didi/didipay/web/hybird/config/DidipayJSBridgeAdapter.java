/*
 * Serves the prompt-based JavaScript bridge. handleInvokeFromAncientJS parses a JSON call and pads
 * its argument list. It then finds the method in the namespace registered under EXPORT_NAME, runs
 * it through invokeNativeMethod and executeTargetMethod, and wraps the return value as a
 * code-and-result JSON string. Namespaces live in a static map filled by export and shared by
 * every adapter, while each adapter supplies its own web view for callbacks and instance lookup.
 */
package com.didi.didipay.web.hybird.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.web.hybird.DidipayWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compatible with the legacy JS bridge of the Fusion container;
 */
@Keep
public class DidipayJSBridgeAdapter {

    /**
     * Keyed by module name; exporting the same name again replaces the earlier namespace.
     */
    private static final Map<String, DidipayExportNamespace> sNameSpaceMap = new HashMap<>();

    public static final String EXPORT_NAME = "didipay_DidiBridgeAdapter";

    private DidipayWebView mWebView;

    public DidipayJSBridgeAdapter(DidipayWebView webView) {
        mWebView = webView;
    }

    private Object executeTargetMethod(final Class clazz, Method method, JSONArray args) {
        Object retObj = null;
        Object[] objArgs = getArgsForNative(args);
        Class[] types = method.getParameterTypes();
        for (int i = 0, size = types.length; i < size; i++) {
            Class type = types[i];
            // Ancient IJavaScriptSupport compatible
            if (type.isInterface() && type == DidipayCallbackFunction.class) {
                // A parameter declared as DidipayCallbackFunction must receive an Integer id at
                // the same position, and that id is wrapped so the method can answer the page
                // later; any other value makes this cast throw ClassCastException, which is not
                // caught here.
                Integer callBackId = (Integer) objArgs[i];
                objArgs[i] = new DidipayAncientCallbackToJS(mWebView, callBackId);
            }
        }

        // Static methods are invoked with the class as receiver, which Method.invoke ignores;
        // instance methods run on the object the web view supplies for that class. Any invoke
        // failure, an argument count or type mismatch included, is printed and yields null.
        boolean isStatic = Modifier.isStatic(method.getModifiers());
        try {
            if (isStatic) {
                retObj = method.invoke(clazz, objArgs);
            } else {
                retObj = method.invoke(mWebView.getExportModuleInstance(clazz), objArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retObj;
    }

    public static void export(String moduleName, Class clazz) {
        sNameSpaceMap.put(moduleName, new DidipayExportNamespace(moduleName, clazz));
    }

    /**
     * @param jsonArray : arguments from js
     * @return Object[] : arguments for native method
     */
    private Object[] getArgsForNative(JSONArray jsonArray) {
        List<Object> list = new ArrayList<>();
        try {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                Object obj = jsonArray.get(i);
                // JSONObject.NULL becomes a Java null so native parameters see a real null; on a
                // JSONException the elements gathered so far are still returned.
                if (obj == JSONObject.NULL) {
                    list.add(null);
                } else {
                    list.add(obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list.toArray();
    }

    /**
     * Numbers go in bare, strings are JSON-quoted, and every other value, JSONObject included, is
     * quoted as its toString text, so an object result reaches the page as a string to parse
     * again; code 200 with result 5 gives {"code": 200, "result": 5}.
     */
    private String packReturnResultOfAncientJS(int innerCode, Object result) {
        String packedResult;
        if (null == result) {
            packedResult = "null";
        } else if (result instanceof Number) {
            packedResult = String.valueOf(result);
        } else if (result instanceof String) {
            packedResult = JSONObject.quote((String) result);
        } else if (result instanceof JSONObject) {
            packedResult = JSONObject.quote(result.toString());
        } else {
            packedResult = JSONObject.quote(result.toString());
        }
        return String.format("{\"code\": %d, \"result\": %s}", innerCode, packedResult);
    }

    public DidipayExportNamespace getExportModule(String moduleName) {
        return sNameSpaceMap.get(moduleName);
    }

    /**
     * Lists every registered namespace as a module name plus its method names, building each alias
     * map on first use; the order follows the HashMap and is not fixed.
     */
    public JSONArray getExportModules() {
        Collection<DidipayExportNamespace> values = sNameSpaceMap.values();
        JSONArray jsonArray = new JSONArray();
        for (DidipayExportNamespace namespace : values) {
            JSONObject object = new JSONObject();
            try {
                object.put("module", namespace.getExportModuleName());
                object.put("methods", namespace.getExportMethodNames());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        return jsonArray;
    }

    /**
     * Handles calls from the ancient JS bridge;
     */
    public String handleInvokeFromAncientJS(String data) {
        Object result;
        String methodName;
        String module;
        JSONArray types;

        if (TextUtils.isEmpty(data)) {
            return packReturnResultOfAncientJS(500, "call data empty");
        }

        try {
            JSONObject dataObject = new JSONObject(data);
            // Only methods exported under EXPORT_NAME can be reached through this path.
            module = DidipayJSBridgeAdapter.EXPORT_NAME;
            methodName = dataObject.getString("method");

            types = dataObject.getJSONArray("types");
            JSONArray args = dataObject.getJSONArray("args");

            // Missing trailing arguments are padded so exported methods can count on three. With
            // one type, an empty object and then callback id 0 are added; with two types, only the
            // id. So types ["string"] with args ["x"] end as ["x", {}, 0].
            if (types.length() == 1) {
                types.put("object");
                args.put(new JSONObject());
            }

            if (types.length() == 2) {
                types.put("function");
                args.put(0);
            }

            // A second argument sent as a JSON string is parsed into a JSONObject, and an empty
            // string gives {}; text that cannot be parsed throws JSONException and produces a 500
            // reply.
            if (types.length() >= 2 && types.optString(1).equals("string")) {
                String paramJsonStr = args.getString(1);
                JSONObject paramJsonObject = TextUtils.isEmpty(paramJsonStr) ? new JSONObject() : new JSONObject(paramJsonStr);
                args.put(1, paramJsonObject);
            }
            result = invokeNativeMethod(module, methodName, args);

            // A method that is missing or that fails still yields code 200 with result null,
            // because invokeNativeMethod only logs those cases.
            return packReturnResultOfAncientJS(200, result);
        } catch (JSONException e) {
            return packReturnResultOfAncientJS(500, "method execute error:" + (null == e.getCause() ? e.getMessage() : e.getCause().getMessage()));
        }
    }

    public void handleInvokeOfPreviousJS(JSONObject msg) {
        if (null != msg) {
            String cmd = msg.optString("cmd");
            JSONObject params = msg.optJSONObject("params");
            params = ((null != params) && "{}".equals(params.toString())) ? null : params;
            String id = msg.optString("id");
            String callback = msg.optString("callback", "didi.bridge._callback");

            JSONArray jsonArray = new JSONArray()
                    .put(cmd)
                    .put(params)
                    .put(callback);
        }
    }

    /**
     * Returns null when the module is unknown, logged as 403, when the method is unknown, logged
     * as 400, and when the method returns null or fails.
     */
    public Object invokeNativeMethod(String module, String method, JSONArray args) {
        DidipayExportNamespace namespace = null;
        Object retVal = null;

        namespace = sNameSpaceMap.get(module);
        if (namespace != null) {
            Class exportClass = namespace.getExportClass();
            Method targetMethod = namespace.getTargetMethod(method);
            if (targetMethod != null) {
                retVal = executeTargetMethod(exportClass, targetMethod, args);
            } else {
                DidipayLog.logErrorDefault("invokeNativeMethod err 400 ");
            }
        } else {
            DidipayLog.logErrorDefault("invokeNativeMethod err 403");
        }
        return retVal;
    }
}
