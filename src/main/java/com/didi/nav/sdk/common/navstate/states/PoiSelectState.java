package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/** A new destination is being chosen on the map overview. */
public class PoiSelectState extends AbsNavigationState {

    public PoiSelectState() {
        super(4, "PoiSelectState");
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }
}
