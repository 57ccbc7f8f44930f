package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/** The voice assistant's card is open; it may lead on to choosing a place. */
public class VoiceAssistState extends AbsNavigationState {

    public VoiceAssistState() {
        super(3, "VoiceAssistState");
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }
}
