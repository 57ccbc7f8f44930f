/*
 * Receiver for tracking callbacks. ThirdPartyLoginManager.track calls doTrackWoater then
 * doTrackEvent on a background thread, where the token and map may be null. The deprecated doTrack
 * is reached through ThirdPartyLoginManager.doTrack.
 */
package com.didi.thirdpartylogin.base;

import java.util.Map;

public interface ThirdPartyLoginTrackListener {

    void doTrackWoater(AbsThirdPartyLoginBase absThirdPartyLoginBase, String event, String token, Map<String, Object> paramsMap);

    void doTrackEvent(AbsThirdPartyLoginBase absThirdPartyLoginBase, String event, Map<String, Object> paramsMap);

    //废弃，后续采用doTrackWoater 和 doTrackEvent
    void doTrack(String event, AbsThirdPartyLoginBase absThirdPartyLoginBase);


}
