/*
 * Holds one instance of each of seven navigation display states and forwards every allow question
 * to the current one, logging the state name with the answer. Callers switch state with
 * changeState by array index, while the isXxx checks read the current state's id, so index and id
 * must agree for both to describe the same state. setLandscape pushes orientation to all states at
 * once, and releaseStates drops the array.
 */
package com.didi.nav.sdk.common.navstate;

import com.didi.nav.sdk.common.navstate.states.BigViewState;
import com.didi.nav.sdk.common.navstate.states.MJOState;
import com.didi.nav.sdk.common.navstate.states.NavEndState;
import com.didi.nav.sdk.common.navstate.states.NormalState;
import com.didi.nav.sdk.common.navstate.states.PoiAndAssistState;
import com.didi.nav.sdk.common.navstate.states.PoiSelectState;
import com.didi.nav.sdk.common.navstate.states.VoiceAssistState;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.Arrays;

public class NavStatusManager implements INavigationState {

    public static final String LOG_TAG = "NavStatusManager";

    /**
     * Indexed by state id: 0 NormalState, 1 BigViewState, 2 MJOState, 3 VoiceAssistState, 4
     * PoiSelectState, 5 PoiAndAssistState, 6 NavEndState. This order must match the ids the isXxx
     * methods compare.
     */
    public AbsNavigationState[] states;
    public AbsNavigationState currentState;

    public NavStatusManager() {
        states = new AbsNavigationState[]{
                new NormalState(),
                new BigViewState(),
                new MJOState(),
                new VoiceAssistState(),
                new PoiSelectState(),
                new PoiAndAssistState(),
                new NavEndState()
        };
        // Starts in the normal state. currentState is never set to null, and it stays set even
        // after releaseStates.
        currentState = states[0];
    }

    /**
     * stateId must be 0 to 6. Other values throw ArrayIndexOutOfBoundsException before the
     * assignment, so currentState is unchanged. After releaseStates, any call throws
     * NullPointerException. methodName is used only in the log.
     */
    public void changeState(int stateId, String methodName) {
        String lastStateName = currentState.getStateName();
        currentState = states[stateId];
        MR2Log.d(LOG_TAG, "changeState, from " + lastStateName + " to " + currentState.getStateName()
                + ", source:" + methodName);
    }

    public String getStateName() {
        return currentState.getStateName();
    }

    public boolean isNormalState() {
        return currentState.getStateId() == 0;
    }

    public boolean isBigViewState() {
        return currentState.getStateId() == 1;
    }

    public boolean isMJOState() {
        return currentState.getStateId() == 2;
    }

    public boolean isPoiStateActive() {
        // Id 5, PoiAndAssistState, counts as a Poi state here and also as an assist state in
        // isAssistStateActive.
        return currentState.getStateId() == 4
                || currentState.getStateId() == 5;
    }

    public boolean isAssistStateActive() {
        return currentState.getStateId() == 3
                || currentState.getStateId() == 5;
    }

    /** The crossing picture or the junction view is up: a dynamic window waits until it goes. */
    public boolean isInCacheState() {
        return isBigViewState() || isMJOState();
    }

    /** The voice assistant, the destination choice or the end page covers the map. */
    public boolean isInLimitState() {
        return isAssistStateActive() || isPoiStateActive() || isNavEndState();
    }

    public boolean isNavEndState() {
        return currentState.getStateId() == 6;
    }

    @Override
    public boolean allowChangeToBigView() {
        boolean allow = currentState.allowChangeToBigView();
        MR2Log.d(LOG_TAG, "allowChangeToBigView, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowShowDynamicWindow() {
        boolean allow = currentState.allowShowDynamicWindow();
        MR2Log.d(LOG_TAG, "allowShowDynamicWindow, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowShowMissionWindow() {
        boolean allow = currentState.allowShowMissionWindow();
        MR2Log.d(LOG_TAG, "allowShowMissionWindow, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean isAuto) {
        boolean allow = currentState.allowShowEventReportWindow(isAuto);
        MR2Log.d(LOG_TAG, "allowShowEventReportWindow isAuto(" + isAuto + "), " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowShowRoadyawWindow() {
        boolean allow = currentState.allowShowRoadyawWindow();
        MR2Log.d(LOG_TAG, "allowShowRoadyawWindow, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean isNeedEffectButton() {
        boolean allow = currentState.isNeedEffectButton();
        MR2Log.d(LOG_TAG, "isNeedEffectButton, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToMJO() {
        boolean allow = currentState.allowChangeToMJO();
        MR2Log.d(LOG_TAG, "allowChangeToMJO, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToPoiSelect() {
        boolean allow = currentState.allowChangeToPoiSelect();
        MR2Log.d(LOG_TAG, "allowChangeToPoiSelect, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToVoiceAssist() {
        boolean allow = currentState.allowChangeToVoiceAssist();
        MR2Log.d(LOG_TAG, "allowChangeToVoiceAssist, " + formatStateResult(allow));
        return allow;
    }

    @Override
    public boolean allowChangeToNavEnd() {
        boolean allow = currentState.allowChangeToNavEnd();
        MR2Log.d(LOG_TAG, "allowChangeToNavEnd, " + formatStateResult(allow));
        return allow;
    }

    /**
     * Gives text such as "<state name>, allow:true" for the log lines of the allow methods.
     */
    public final String formatStateResult(boolean allow) {
        return currentState.getStateName() + ", allow:" + allow;
    }

    public void setLandscape(boolean isLandscape) {
        // The before value is read from the current state first. The loop then applies the new
        // value to every state, not just the current one, so a later changeState lands in a state
        // with the same orientation. Throws NullPointerException after releaseStates.
        boolean lastIsLandscape = currentState.isLandscape();
        for (AbsNavigationState state : states) {
            state.setLandscape(isLandscape);
        }
        MR2Log.d(LOG_TAG, "setLandscape, befor:" + lastIsLandscape + ", after:" + currentState.isLandscape());
    }

    public void releaseStates() {
        // Empties and drops the array. Afterwards only changeState and setLandscape fail; the
        // allow and isXxx methods keep working through currentState.
        Arrays.fill(states, null);
        states = null;
    }

}
