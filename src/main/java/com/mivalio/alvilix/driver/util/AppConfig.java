package com.mivalio.alvilix.driver.util;

/** Switches of the older version, set where the app is started for debugging. */
public final class AppConfig {

    /** The home page logs each change of its back stack. Off unless set. */
    public static boolean listenBackStack;

    private AppConfig() {
    }
}
