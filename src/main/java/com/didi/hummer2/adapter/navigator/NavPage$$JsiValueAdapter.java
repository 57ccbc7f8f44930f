package com.didi.hummer2.adapter.navigator;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Converts NavPage to and from script objects, field by field, with the Java field names as keys;
 * keys a script leaves out keep the page's defaults.
 */
public class NavPage$$JsiValueAdapter extends BaseAdapter<NavPage> {

    @Override
    public Class<NavPage> getJavaClass() {
        return NavPage.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public NavPage toJavaValue(ValueParser parser, JsiValue jsiValue, Type targetType) {
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject object = (JsiObject) jsiValue;
        NavPage page = new NavPage();
        if (object.get("id") != null) {
            page.id = parser.optString(object.get("id"));
        }
        if (object.get("url") != null) {
            page.url = parser.optString(object.get("url"));
        }
        if (object.get("sourcePath") != null) {
            page.sourcePath = parser.optString(object.get("sourcePath"));
        }
        if (object.get("animated") != null) {
            page.animated = parser.optInt(object.get("animated")) != 0;
        }
        if (object.get("closeSelf") != null) {
            page.closeSelf = parser.optInt(object.get("closeSelf")) != 0;
        }
        if (object.get("params") != null) {
            page.params = (Map<String, Object>) parser.toJavaValue(object.get("params"),
                    parser.getParameterizedType(targetType, Map.class, String.class, Object.class));
        }
        return page;
    }

    @Override
    public JsiValue toJsiValue(ValueParser parser, NavPage javaValue) {
        if (javaValue == null) {
            return null;
        }
        JsiObject object = parser.newJsiObject();
        object.put("id", parser.toJsiValue(javaValue.id));
        object.put("url", parser.toJsiValue(javaValue.url));
        object.put("sourcePath", parser.toJsiValue(javaValue.sourcePath));
        object.put("animated", parser.toJsiValue(javaValue.animated));
        object.put("closeSelf", parser.toJsiValue(javaValue.closeSelf));
        object.put("params", parser.toJsiValue(javaValue.params));
        return object;
    }
}
