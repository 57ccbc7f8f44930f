package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/** A destination is being chosen while the voice assistant is open. */
public class PoiAndAssistState extends AbsNavigationState {

    public PoiAndAssistState() {
        super(5, "PoiAndAssistState");
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }
}
