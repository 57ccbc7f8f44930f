/*
 * Converts HMXContact.ContactInfo between Java and script values for the bridge, mapping its three
 * fields to the keys displayName, phoneNumber and phoneNumberList.
 */
package com.didi.hummerx2.contacts;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;
import java.util.List;

public class HMXContact$ContactInfo$$JsiValueAdapter extends BaseAdapter<HMXContact.ContactInfo> {
    @Override
    public Class<HMXContact.ContactInfo> getJavaClass() {
        return HMXContact.ContactInfo.class;
    }

    @Override
    public HMXContact.ContactInfo toJavaValue(ValueParser parser, JsiValue jsiValue, Type targetType) {
        HMXContact.ContactInfo data = new HMXContact.ContactInfo();
        // Any value that is not a script object yields null, and the instance built above is
        // discarded.
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }

        JsiObject jsiObj = (JsiObject) jsiValue;
        // A missing key leaves its field unset, so phoneNumberList stays the empty list that
        // ContactInfo starts with.
        if (jsiObj.get("displayName") != null) {
            data.displayName = parser.optString(jsiObj.get("displayName"));
        }
        if (jsiObj.get("phoneNumber") != null) {
            data.phoneNumber = parser.optString(jsiObj.get("phoneNumber"));
        }
        if (jsiObj.get("phoneNumberList") != null) {
            // The target type is given as a List of String built from targetType, so the parser
            // knows the element type for each item.
            data.phoneNumberList = (List<String>) parser.toJavaValue(jsiObj.get("phoneNumberList"), parser.getParameterizedType(targetType, List.class, String.class));
        }
        return data;
    }

    @Override
    public JsiValue toJsiValue(ValueParser parser, HMXContact.ContactInfo javaValue) {
        // A null ContactInfo converts to null rather than to an empty object.
        JsiValue jsiValue = null;
        if (javaValue != null) {
            JsiObject object = parser.newJsiObject();
            object.put("displayName", parser.toJsiValue(javaValue.displayName));
            object.put("phoneNumber", parser.toJsiValue(javaValue.phoneNumber));
            object.put("phoneNumberList", parser.toJsiValue(javaValue.phoneNumberList));
            jsiValue = object;
        }
        return jsiValue;
    }
}
