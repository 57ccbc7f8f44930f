package com.didi.nav.sdk.common.navstate;

/**
 * A state of the navigation page, known by its id in {@link NavStatusManager}. The answers here
 * are those of a state that covers the map: no window or button goes over it and no view state
 * replaces it, while the voice assistant and the end of navigation may always come. States
 * override what they allow beyond that.
 */
public abstract class AbsNavigationState implements INavigationState {

    private final int stateId;
    private final String stateName;
    private boolean landscape;

    protected AbsNavigationState(int stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public boolean allowChangeToBigView() {
        return false;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        return false;
    }

    @Override
    public boolean allowShowMissionWindow() {
        return false;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isAuto) {
        return false;
    }

    @Override
    public boolean allowShowRoadyawWindow() {
        return false;
    }

    @Override
    public boolean isNeedEffectButton() {
        return false;
    }

    @Override
    public boolean allowChangeToMJO() {
        return false;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        return false;
    }

    @Override
    public boolean allowChangeToVoiceAssist() {
        return true;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        return true;
    }
}
