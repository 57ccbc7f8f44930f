package com.didi.nav.sdk.common.navstate.states;

import com.didi.nav.sdk.common.navstate.AbsNavigationState;

/**
 * The enlarged crossing picture is showing. A newer picture, the junction view and the
 * destination change may replace it; the driver may still open the report window. In landscape
 * the picture takes one side only, so the dynamic window and the buttons' effects stay.
 */
public class BigViewState extends AbsNavigationState {

    public BigViewState() {
        super(1, "BigViewState");
    }

    @Override
    public boolean allowChangeToBigView() {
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
