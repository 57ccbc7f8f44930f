/*
 * Forwards events to Omega.trackEvent. trackEvent first turns a JSON object string into a map,
 * while trackEventMap passes its map through unchanged. Both drop the event when the id or the
 * parameters are empty.
 */
package com.didi.dr.speech_ability_jni.impl;

import android.text.TextUtils;

import com.didi.dr.speech_ability_jni.ability.ITrackAbility;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackImp implements ITrackAbility {

    @Override
    public void trackEvent(String eventId, String params) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(params)) {
            return;
        }
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            // Text that is not a JSON object throws here, and the event is dropped silently.
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps each value's JSON type, so nested objects arrive as JSONObject or
                // JSONArray.
                paramsMap.put(key, jsonObject.opt(key));
            }
            Omega.trackEvent(eventId,paramsMap);
        } catch (JSONException e) {

        }
    }

    @Override
    public void trackEventMap(String eventId, HashMap<String, Object> map) {
        if (TextUtils.isEmpty(eventId) || map.isEmpty()) {
            return;
        }
        Omega.trackEvent(eventId,map);
    }
}
