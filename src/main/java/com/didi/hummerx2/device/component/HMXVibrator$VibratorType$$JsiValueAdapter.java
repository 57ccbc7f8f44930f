/*
 * Converts between a script-side object and HMXVibrator.VibratorType in both directions, copying
 * the type and interval fields by name through the ValueParser.
 */
package com.didi.hummerx2.device.component;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class HMXVibrator$VibratorType$$JsiValueAdapter extends BaseAdapter<HMXVibrator.VibratorType> {

    @Override
    public HMXVibrator.VibratorType toJavaValue(ValueParser parser, JsiValue value, Type type) {
        HMXVibrator.VibratorType data = new HMXVibrator.VibratorType();
        // Anything other than an object maps to null, and vibrate skips null entries.
        if (!(value instanceof JsiObject)) {
            return null;
        }
        JsiObject jsiObject = (JsiObject) value;

        // Absent keys leave a field at its Java default of 0, so an empty object becomes a short
        // pulse with no gap.
        if (jsiObject.get("type") != null) {
            data.type = parser.optInt(jsiObject.get("type"));
        }

        if (jsiObject.get("interval") != null) {
            data.interval = parser.optLong(jsiObject.get("interval"));
        }

        return data;
    }

    @Override
    public JsiValue toJsiValue(ValueParser parser, HMXVibrator.VibratorType data) {
        JsiObject jsiObject = null;
        // A null VibratorType yields a null JsiValue rather than an empty object.
        if (data != null) {
            jsiObject = parser.newJsiObject();
            jsiObject.put("type", parser.toJsiValue(data.type));
            jsiObject.put("interval", parser.toJsiValue(data.interval));
        }

        return jsiObject;
    }

    @Override
    public Class<HMXVibrator.VibratorType> getJavaClass() {
        return HMXVibrator.VibratorType.class;
    }
}
