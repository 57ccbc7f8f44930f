package com.didi.hummer2.module.component.notifycenter;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

/**
 * Converts a notify center event to and from script objects: its key and the value sent with it
 * (as plain script data).
 */
public class NotifyCenterEvent$$JsiValueAdapter extends BaseAdapter<NotifyCenterEvent> {

    @Override
    public Class<NotifyCenterEvent> getJavaClass() {
        return NotifyCenterEvent.class;
    }

    @Override
    public NotifyCenterEvent toJavaValue(ValueParser parser, JsiValue jsiValue, Type targetType) {
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject object = (JsiObject) jsiValue;
        return new NotifyCenterEvent(parser.optString(object.get("key")),
                parser.toPlainJava(object.get("value")));
    }

    @Override
    public JsiValue toJsiValue(ValueParser parser, NotifyCenterEvent javaValue) {
        if (javaValue == null) {
            return null;
        }
        JsiObject object = parser.newJsiObject();
        object.put("key", parser.toJsiValue(javaValue.key));
        object.put("value", parser.toJsiValue(javaValue.value));
        return object;
    }
}
