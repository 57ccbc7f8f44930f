package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/** Plain guidance over the map: every window, button and state may come. */
public class NormalState extends AbsNavigationState {

    public NormalState() {
        super(0, "NormalState");
    }

    @Override
    public boolean allowChangeToBigView() {
        return true;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        return true;
    }

    @Override
    public boolean allowShowMissionWindow() {
        return true;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isAuto) {
        return true;
    }

    @Override
    public boolean allowShowRoadyawWindow() {
        return true;
    }

    @Override
    public boolean isNeedEffectButton() {
        return true;
    }

    @Override
    public boolean allowChangeToMJO() {
        return true;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return true;
    }
}
