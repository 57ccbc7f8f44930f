/*
 * Converts HMXIHttpClient.Request between its Java form and a script object with the keys url,
 * timeout, headers, params, filePath and namespace. Each key maps to the field of the same name in
 * both directions.
 */
package com.didi.hummerx2.internal.http;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;
import java.util.Map;

public class HMXIHttpClient$Request$$JsiValueAdapter extends BaseAdapter<HMXIHttpClient.Request> {
    @Override
    public JsiValue toJsiValue(ValueParser valueParser, HMXIHttpClient.Request requestJsiValue) {
        JsiObject jsb = null;
        if (requestJsiValue != null) {
            jsb = valueParser.newJsiObject();
            jsb.put("url", valueParser.toJsiValue(requestJsiValue.url));
            // timeout is boxed as a Long so the parser receives an object. It is always written,
            // even when it still holds the default.
            jsb.put("timeout", valueParser.toJsiValue(Long.valueOf(requestJsiValue.timeout)));
            jsb.put("headers", valueParser.toJsiValue(requestJsiValue.headers));
            jsb.put("params", valueParser.toJsiValue(requestJsiValue.params));
            jsb.put("filePath", valueParser.toJsiValue(requestJsiValue.filePath));
            jsb.put("namespace", valueParser.toJsiValue(requestJsiValue.namespace));
        }
        return jsb;
    }

    @Override
    public HMXIHttpClient.Request toJavaValue(ValueParser valueParser, JsiValue jsiValue, Type type) {
        HMXIHttpClient.Request request = new HMXIHttpClient.Request();
        // A non-object input yields null, not a Request with defaults.
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsb = (JsiObject) jsiValue;
        if (jsb.get("url") != null) {
            request.url = valueParser.optString(jsb.get("url"));
        }
        // An absent timeout key keeps the field's initializer, so a script object without timeout
        // ends up with 30000.
        if (jsb.get("timeout") != null) {
            request.timeout = valueParser.optLong(jsb.get("timeout"));
        }
        if (jsb.get("headers") != null) {
            JsiValue jsiValue2 = jsb.get("headers");
            // The two type arguments describe Map<String, Object>. The parser builds a
            // parameterized type from them and the enclosing type, and the result is cast to a raw
            // Map.
            Type[] params = new Type[2];
            params[0] = String.class;
            params[1] = Object.class;
            request.headers = (Map) valueParser.toJavaValue(jsiValue2, valueParser.getParameterizedType(type, Map.class, params));
        }
        if (jsb.get("params") != null) {
            JsiValue jsiValue2 = jsb.get("params");
            Type[] params = new Type[2];
            params[0] = String.class;
            params[1] = Object.class;
            // params follows the same path as headers. A missing key leaves the field null, and
            // the client passes that null on unchanged to the network service.
            request.params = (Map) valueParser.toJavaValue(jsiValue2, valueParser.getParameterizedType(type, Map.class, params));
        }
        if (jsb.get("filePath") != null) {
            request.filePath = valueParser.optString(jsb.get("filePath"));
        }
        if (jsb.get("namespace") != null) {
            request.namespace = valueParser.optString(jsb.get("namespace"));
        }
        return request;
    }

    @Override
    public Class<HMXIHttpClient.Request> getJavaClass() {
        return HMXIHttpClient.Request.class;
    }
}
