package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * The junction (MJO) view is showing; it gives way to the destination change only. The driver
 * may still open the report window, and in landscape the dynamic window and the buttons' effects
 * stay beside it.
 */
public class MJOState extends AbsNavigationState {

    public MJOState() {
        super(2, "MJOState");
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isAuto) {
        return !isAuto;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        return isLandscape();
    }

    @Override
    public boolean isNeedEffectButton() {
        return isLandscape();
    }
}
