/*
 * Host callback base class whose methods do nothing, and getCurrentRoadName returns null, so a
 * host overrides only the events it needs.
 */
package com.didi.map.sdk.assistant.orangeproxy;

public class HostCallBackProxy {

    public void onStatusChanged(int newStatus) {

    }

    public void onQuitView() {

    }

    public void onWakeup() {

    }

    public void audioPermissionForbiden(boolean isForbidden) {

    }

    public void onMultiTurnFinish() {

    }

    public void audioPermissionForbiddenInCallState(boolean isForbiddenInCallState) {

    }

    public void onInitFinish() {

    }

    public String getCurrentRoadName() {
        return null;
    }
}
