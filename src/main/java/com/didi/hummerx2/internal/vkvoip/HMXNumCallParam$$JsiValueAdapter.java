/*
 * Converts HMXNumCallParam to and from script objects field by field, using the same eleven keys
 * in both directions. Strings go through optString, the role, business and city ids through
 * optInt, and uid through optLong, so a round trip keeps the Java types. Null Java input and
 * non-object script input both map to null.
 */
package com.didi.hummerx2.internal.vkvoip;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

/**
 * ValueAdapter for HMXNumCallParam
 */
public class HMXNumCallParam$$JsiValueAdapter extends BaseAdapter<HMXNumCallParam> {

    @Override
    public JsiValue toJsiValue(ValueParser parser, HMXNumCallParam javaValue) {
        // Stays null for a null input, so the script side receives null rather than an empty
        // object.
        JsiObject jsiObject = null;
        if (javaValue != null) {
            jsiObject = parser.newJsiObject();
            // Every field is written, even a null string, and null handling is left to
            // parser.toJsiValue.
            jsiObject.put("callerTel", parser.toJsiValue(javaValue.callerTel));
            jsiObject.put("callerRole", parser.toJsiValue(javaValue.callerRole));
            jsiObject.put("calledTel", parser.toJsiValue(javaValue.calledTel));
            jsiObject.put("calledRole", parser.toJsiValue(javaValue.calledRole));
            jsiObject.put("bindId", parser.toJsiValue(javaValue.bindId));
            jsiObject.put("bindData", parser.toJsiValue(javaValue.bindData));
            jsiObject.put("bizId", parser.toJsiValue(javaValue.bizId));
            jsiObject.put("cityId", parser.toJsiValue(javaValue.cityId));
            jsiObject.put("uid", parser.toJsiValue(javaValue.uid));
            jsiObject.put("token", parser.toJsiValue(javaValue.token));
            jsiObject.put("customerServiceNumber", parser.toJsiValue(javaValue.customerServiceNumber));
        }
        return jsiObject;
    }

    /**
     * The type argument is not consulted; the result is always an HMXNumCallParam or null.
     */
    @Override
    public HMXNumCallParam toJavaValue(ValueParser parser, JsiValue jsiValue, Type type) {
        // The instance is created first so that keys missing from the script object leave whatever
        // value a new HMXNumCallParam has; for example {callerTel: "a", bizId: 5} sets only those
        // two fields.
        HMXNumCallParam javaValue = new HMXNumCallParam();
        if (jsiValue instanceof JsiObject) {
            JsiObject jsiObject = (JsiObject) jsiValue;
            if (jsiObject.get("callerTel") != null) {
                javaValue.callerTel = parser.optString(jsiObject.get("callerTel"));
            }
            if (jsiObject.get("callerRole") != null) {
                // optInt converts whatever value is present under the key, and how non-numeric
                // values are coerced is left to the parser.
                javaValue.callerRole = parser.optInt(jsiObject.get("callerRole"));
            }
            if (jsiObject.get("calledTel") != null) {
                javaValue.calledTel = parser.optString(jsiObject.get("calledTel"));
            }
            if (jsiObject.get("calledRole") != null) {
                javaValue.calledRole = parser.optInt(jsiObject.get("calledRole"));
            }
            if (jsiObject.get("bindId") != null) {
                javaValue.bindId = parser.optString(jsiObject.get("bindId"));
            }
            if (jsiObject.get("bindData") != null) {
                javaValue.bindData = parser.optString(jsiObject.get("bindData"));
            }
            if (jsiObject.get("bizId") != null) {
                javaValue.bizId = parser.optInt(jsiObject.get("bizId"));
            }
            if (jsiObject.get("cityId") != null) {
                javaValue.cityId = parser.optInt(jsiObject.get("cityId"));
            }
            if (jsiObject.get("uid") != null) {
                // uid is read as a long, unlike the other numeric fields.
                javaValue.uid = parser.optLong(jsiObject.get("uid"));
            }
            if (jsiObject.get("token") != null) {
                javaValue.token = parser.optString(jsiObject.get("token"));
            }
            if (jsiObject.get("customerServiceNumber") != null) {
                javaValue.customerServiceNumber = parser.optString(jsiObject.get("customerServiceNumber"));
            }
        } else {
            // Any value that is not an object, such as a script number, yields null instead of an
            // empty instance.
            javaValue = null;
        }
        return javaValue;
    }

    @Override
    public Class<HMXNumCallParam> getJavaClass() {
        return HMXNumCallParam.class;
    }
}
