package com.didi.nav.sdk.common.navstate;

/**
 * What a navigation page state lets happen over the map: which state may follow it and which
 * windows and buttons may show in it.
 */
public interface INavigationState {

    boolean allowChangeToBigView();

    boolean allowShowDynamicWindow();

    boolean allowShowMissionWindow();

    /** isAuto: the report window would open by itself rather than on the driver's tap. */
    boolean allowShowEventReportWindow(boolean isAuto);

    boolean allowShowRoadyawWindow();

    boolean isNeedEffectButton();

    boolean allowChangeToMJO();

    boolean allowChangeToPoiSelect();

    boolean allowChangeToVoiceAssist();

    boolean allowChangeToNavEnd();
}
