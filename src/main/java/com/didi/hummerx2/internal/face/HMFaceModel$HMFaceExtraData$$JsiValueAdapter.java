/*
 * Converts HMFaceExtraData to and from JS bridge objects under the keys lat, lng, a3 and imei,
 * each matching a field name. Every field is a string in both directions, and every value read
 * back goes through optString.
 */
package com.didi.hummerx2.internal.face;

import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiValue;
import com.didi.hummer2.bridge.convert.BaseAdapter;
import com.didi.hummer2.bridge.convert.ValueParser;

import java.lang.reflect.Type;

public class HMFaceModel$HMFaceExtraData$$JsiValueAdapter extends BaseAdapter<HMFaceModel.HMFaceExtraData> {
    @Override
    public JsiValue toJsiValue(final ValueParser valueParser, final HMFaceModel.HMFaceExtraData javaValue) {
        // Null input produces null instead of an empty object.
        JsiObject jsiValue = null;
        if (javaValue != null) {
            jsiValue = valueParser.newJsiObject();
            jsiValue.put("lat", valueParser.toJsiValue(javaValue.lat));
            jsiValue.put("lng", valueParser.toJsiValue(javaValue.lng));
            jsiValue.put("a3", valueParser.toJsiValue(javaValue.a3));
            jsiValue.put("imei", valueParser.toJsiValue(javaValue.imei));
        }
        return jsiValue;
    }

    @Override
    public HMFaceModel.HMFaceExtraData toJavaValue(final ValueParser valueParser, final JsiValue jsiValue, final Type type) {
        HMFaceModel.HMFaceExtraData javaValue = new HMFaceModel.HMFaceExtraData();
        // Non-object input, null included, returns null instead of an empty HMFaceExtraData.
        if (!(jsiValue instanceof JsiObject)) {
            return null;
        }
        JsiObject jsiObject = (JsiObject) jsiValue;
        // Each key is copied only when present, and absent keys keep the field null, so an object
        // holding only lat and lng yields null a3 and imei.
        if (jsiObject.get("lat") != null) {
            javaValue.lat = valueParser.optString(jsiObject.get("lat"));
        }
        if (jsiObject.get("lng") != null) {
            javaValue.lng = valueParser.optString(jsiObject.get("lng"));
        }
        if (jsiObject.get("a3") != null) {
            javaValue.a3 = valueParser.optString(jsiObject.get("a3"));
        }
        if (jsiObject.get("imei") != null) {
            javaValue.imei = valueParser.optString(jsiObject.get("imei"));
        }
        return javaValue;
    }

    @Override
    public Class<HMFaceModel.HMFaceExtraData> getJavaClass() {
        // Identifies the type this adapter converts.
        return HMFaceModel.HMFaceExtraData.class;
    }
}
