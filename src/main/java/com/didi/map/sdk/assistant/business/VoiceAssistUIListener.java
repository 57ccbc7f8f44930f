package com.didi.map.sdk.assistant.business;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * The page the voice assistant is shown on (registered with VoiceManager.setCurPage): it wakes the
 * assistant up, hears about the microphone permission and the end of a dialogue, and gives the
 * assistant what its requests say about the page (map centre, position, road, page and driver).
 */
public interface VoiceAssistUIListener {

    Latlng getMapCenter();

    String getUiSourcePage();

    void wakeUp(boolean byClick, IHintSoundPlayDone playDone);

    void audioPermissionForbiden(boolean forbiden);

    void audioPermissionForbiddenInCallState(boolean inCall);

    void onMultiTurnFinish();

    RpcPoiBaseInfo getCurLatLng();

    String getLinkName();

    String getPageId();

    String getDriverId();
}
