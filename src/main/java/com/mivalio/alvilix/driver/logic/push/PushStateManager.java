package com.mivalio.alvilix.driver.logic.push;

import com.mivalio.alvilix.driver.logic.AppState;

/** The driver's own push channel (the socket) is wanted while a driver is signed in. */
public class PushStateManager {

    private static final PushStateManager INSTANCE = new PushStateManager();

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return AppState.isLoggedIn();
    }
}
