/*
 * Reports a named event with parameters, as a string or a map.
 */
package com.didi.dr.speech_ability_jni.ability;

import java.util.HashMap;

public interface ITrackAbility {
    void trackEvent(String eventId, String params);
    void trackEventMap(String eventId, HashMap<String, Object> map);
}
