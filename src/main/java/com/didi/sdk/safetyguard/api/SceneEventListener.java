package com.didi.sdk.safetyguard.api;

/**
 * What the host scene is told when the user acts in the safety guard's panel.
 */
public interface SceneEventListener {

    /** The user chose to share the route; routeShare is what the panel hands on for it. */
    void onRouteShareClickEvent(String routeShare);

    /** The shield was tapped; the dashboard is about to be asked to open. */
    void beforeShowDialog();

    /** The dashboard opened. */
    void onShowDialog();

    /** The dashboard was closed. */
    void onCancel();

    /** The user asked to sign in from the dashboard. */
    void onLoginEvent();
}
