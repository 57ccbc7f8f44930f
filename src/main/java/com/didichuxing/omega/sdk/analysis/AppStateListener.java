package com.didichuxing.omega.sdk.analysis;

/**
 * Told when the whole app comes to the foreground (its first activity starts) and when it goes to
 * the background (its last started activity stops). Registered through
 * {@link AnalysisActivityListener#addAppStateListener}.
 */
public interface AppStateListener {

    void applicationForegrounded();

    void applicationBackgrounded();
}
