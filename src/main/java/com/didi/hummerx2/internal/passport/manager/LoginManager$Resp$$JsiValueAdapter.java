/*
 * Converts LoginManager.Resp to and from a JS object with code and msg fields for the bridge.
 * toJavaValue copies each field only when its key is present, and toJsiValue always writes both
 * keys.
 */
package com.didi.hummerx2.internal.passport.manager;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class LoginManager$Resp$$JsiValueAdapter extends BaseAdapter<LoginManager.Resp> {

    @Override
    public LoginManager.Resp toJavaValue(ValueParser valueHelper, JsiValue jsiValue, Type type) {
        LoginManager.Resp javaValue = new LoginManager.Resp();
        // Non-object input yields null, and the Resp created above is dropped.
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsiObject = (JsiObject) jsiValue;
        // A missing key leaves the field at its Java default, so code stays 0 and msg stays null.
        if (jsiObject.get("code") != null) {
            javaValue.code =  (valueHelper.optInt(jsiObject.get("code")));
        }
        if (jsiObject.get("msg") != null) {
            javaValue.msg =  (valueHelper.optString(jsiObject.get("msg")));
        }
        return javaValue;
    }

    @Override
    public JsiValue toJsiValue(ValueParser valueHelper, LoginManager.Resp javaValue) {
        JsiObject jsiValue = null;
        // A null Resp maps to a null result; code is boxed to Integer before conversion.
        if (javaValue != null) {
            jsiValue = valueHelper.newJsiObject();
            jsiValue.put("code", valueHelper.toJsiValue(Integer.valueOf(javaValue.code)));
            jsiValue.put("msg", valueHelper.toJsiValue(javaValue.msg));
        }
        return jsiValue;
    }

    @Override
    public Class<LoginManager.Resp> getJavaClass() {
        return LoginManager.Resp.class;
    }
}
