/*
 * Converts HMXIHttpClient.Error to and from a script object, storing code under "errno" and
 * message under "errMsg".
 */
package com.didi.hummerx2.internal.http;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class HMXIHttpClient$Error$$JsiValueAdapter extends BaseAdapter<HMXIHttpClient.Error> {
    @Override
    public JsiValue toJsiValue(ValueParser valueParser, HMXIHttpClient.Error errorJsiValue) {
        JsiObject jsb = null;
        // A null error maps to a null value, not to an empty object.
        if (errorJsiValue != null) {
            jsb = valueParser.newJsiObject();
            jsb.put("errno", valueParser.toJsiValue(Integer.valueOf(errorJsiValue.code)));
            jsb.put("errMsg", valueParser.toJsiValue(errorJsiValue.message));
        }
        return jsb;
    }

    @Override
    public HMXIHttpClient.Error toJavaValue(ValueParser valueParser, JsiValue jsiValue, Type type) {
        HMXIHttpClient.Error error = new HMXIHttpClient.Error();
        // Anything that is not an object yields null. Absent keys leave the defaults, so {errMsg:
        // "x"} gives code 0 and message "x".
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsb = (JsiObject) jsiValue;
        if (jsb.get("errno") != null) {
            error.code = valueParser.optInt(jsb.get("errno"));
        }
        if (jsb.get("errMsg") != null) {
            error.message = valueParser.optString(jsb.get("errMsg"));
        }
        return error;
    }

    @Override
    public Class<HMXIHttpClient.Error> getJavaClass() {
        return HMXIHttpClient.Error.class;
    }
}
