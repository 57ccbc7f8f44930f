/*
 * Converts HMFaceModel to and from the JS bridge's object values, using one key per field with the
 * same name. toJsiValue writes all four fields and passes the nested data through the ValueParser.
 * toJavaValue reads back only the keys that are present and hands data to the parser with
 * HMFaceExtraData as the target type.
 */
package com.didi.hummerx2.internal.face;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class HMFaceModel$$JsiValueAdapter extends BaseAdapter<HMFaceModel> {
    @Override
    public JsiValue toJsiValue(final ValueParser valueParser, final HMFaceModel javaValue) {
        // A null model yields null rather than an empty object.
        JsiObject jsiValue = null;
        if (javaValue != null) {
            jsiValue = valueParser.newJsiObject();
            jsiValue.put("bizCode", valueParser.toJsiValue(javaValue.bizCode));
            jsiValue.put("sessionId", valueParser.toJsiValue(javaValue.sessionId));
            jsiValue.put("token", valueParser.toJsiValue(javaValue.token));
            jsiValue.put("data", valueParser.toJsiValue(javaValue.data));
        }
        return jsiValue;
    }

    @Override
    public HMFaceModel toJavaValue(final ValueParser valueParser, final JsiValue jsiValue, final Type type) {
        HMFaceModel javaValue = new HMFaceModel();
        // Any input that is not a JS object, null included, maps to null rather than to a default
        // model.
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsiObject = (JsiObject) jsiValue;
        // A missing key leaves the field at its Java default, so an object without bizCode gives
        // bizCode 0 and one without token gives a null token.
        if (jsiObject.get("bizCode") != null) {
            javaValue.bizCode = valueParser.optInt(jsiObject.get("bizCode"));
        }
        if (jsiObject.get("sessionId") != null) {
            javaValue.sessionId = valueParser.optString(jsiObject.get("sessionId"));
        }
        if (jsiObject.get("token") != null) {
            javaValue.token = valueParser.optString(jsiObject.get("token"));
        }
        if (jsiObject.get("data") != null) {
            javaValue.data = (HMFaceModel.HMFaceExtraData) valueParser.toJavaValue(jsiObject.get("data"), HMFaceModel.HMFaceExtraData.class);
        }
        return javaValue;
    }

    @Override
    public Class<HMFaceModel> getJavaClass() {
        return HMFaceModel.class;
    }
}
