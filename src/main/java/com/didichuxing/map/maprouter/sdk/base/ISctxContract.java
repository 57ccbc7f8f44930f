/*
 * Extends IContract with a status, navigation start and stop callbacks, voice broadcasts and a
 * pass-end navigation request.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.TtsText;

public interface ISctxContract extends IContract {
    /**
     * Interface constants are implicitly public static final and are shared by every implementer.
     */
    int VALUE_ZERO = 0;
    int VALUE_ONE = 1;
    int VALUE_TWO = 2;

    int getStatus();

    void startNavPassEnd(LatLng tempstartLatLng, LatLng tempEndLatLng);

    void onVoiceBroadcast(TtsText ttsText);

    void onStartNaviSuccess();

    void onStopNavi();
}
