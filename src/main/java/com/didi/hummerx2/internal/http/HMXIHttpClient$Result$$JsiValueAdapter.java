/*
 * Converts HMXIHttpClient.Result to and from a script object holding "code" and "data"; Result is
 * what the client passes to success callbacks.
 */
package com.didi.hummerx2.internal.http;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class HMXIHttpClient$Result$$JsiValueAdapter extends BaseAdapter<HMXIHttpClient.Result> {
    @Override
    public JsiValue toJsiValue(ValueParser valueParser, HMXIHttpClient.Result resultJsiValue) {
        JsiObject jsb = null;
        if (resultJsiValue != null) {
            jsb = valueParser.newJsiObject();
            jsb.put("code", valueParser.toJsiValue(Integer.valueOf(resultJsiValue.code)));
            // data is handed to the parser with no declared type, so its script shape depends on
            // the runtime value.
            jsb.put("data", valueParser.toJsiValue(resultJsiValue.data));
        }
        return jsb;
    }

    @Override
    public HMXIHttpClient.Result toJavaValue(ValueParser valueParser, JsiValue jsiValue, Type type) {
        HMXIHttpClient.Result result = new HMXIHttpClient.Result();
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsb = (JsiObject) jsiValue;
        if (jsb.get("code") != null) {
            result.code = valueParser.optInt(jsb.get("code"));
        }
        if (jsb.get("data") != null) {
            // Reading back targets Object.class, which leaves the Java type of data to the parser.
            // A missing key leaves data null and code 0.
            result.data = valueParser.toJavaValue(jsb.get("data"), Object.class);
        }
        return result;
    }

    @Override
    public Class<HMXIHttpClient.Result> getJavaClass() {
        return HMXIHttpClient.Result.class;
    }
}
