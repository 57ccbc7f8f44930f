/*
 * Converts HMXIFaceDetect.FaceResult, the code and message handed to the JS callbacks, to and from
 * JS bridge objects with keys code and msg.
 */
package com.didi.hummerx2.internal.face;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class HMXIFaceDetect$FaceResult$$JsiValueAdapter extends BaseAdapter<HMXIFaceDetect.FaceResult> {
    @Override
    public JsiValue toJsiValue(final ValueParser valueParser, final HMXIFaceDetect.FaceResult javaValue) {
        // Null input yields null, not an empty object.
        JsiObject jsiValue = null;
        if (javaValue != null) {
            jsiValue = valueParser.newJsiObject();
            jsiValue.put("code", valueParser.toJsiValue(javaValue.code));
            jsiValue.put("msg", valueParser.toJsiValue(javaValue.msg));
        }
        return jsiValue;
    }

    @Override
    public HMXIFaceDetect.FaceResult toJavaValue(final ValueParser valueParser, final JsiValue jsiValue, final Type type) {
        HMXIFaceDetect.FaceResult javaValue = new HMXIFaceDetect.FaceResult();
        // Anything other than a JS object, null included, becomes null.
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsiObject = (JsiObject) jsiValue;
        // Absent keys keep their defaults, so an object with only msg yields code 0, which
        // callbackFaceResult treats as success.
        if (jsiObject.get("code") != null) {
            javaValue.code = valueParser.optInt(jsiObject.get("code"));
        }
        if (jsiObject.get("msg") != null) {
            javaValue.msg = valueParser.optString(jsiObject.get("msg"));
        }
        return javaValue;
    }

    @Override
    public Class<HMXIFaceDetect.FaceResult> getJavaClass() {
        return HMXIFaceDetect.FaceResult.class;
    }
}
