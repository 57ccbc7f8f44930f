/*
 * Gives every VoiceAssistUIListener method an empty or null-returning default, so a listener such
 * as the anonymous one in SimpleOrangePresenter overrides only the callbacks it needs. Query
 * methods return null, which callers have to handle as no value, and event methods ignore their
 * arguments.
 */
package com.didi.map.sdk.assistant.orange.simple;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.VoiceAssistUIListener;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public abstract class VoiceAssistUIAdapter implements VoiceAssistUIListener {

    @Override
    public Latlng getMapCenter() {
        // No map center is supplied unless a subclass overrides this.
        return null;
    }

    @Override
    public String getUiSourcePage() {
        return null;
    }

    @Override
    public void wakeUp(boolean shouldHandle, IHintSoundPlayDone iHintSoundPlayDone) {

    }

    @Override
    public void audioPermissionForbiden(boolean forbiden) {

    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean inCall) {

    }

    @Override
    public void onMultiTurnFinish() {

    }

    @Override
    public RpcPoiBaseInfo getCurLatLng() {
        return null;
    }

    @Override
    public String getLinkName() {
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getDriverId() {
        return null;
    }
}
