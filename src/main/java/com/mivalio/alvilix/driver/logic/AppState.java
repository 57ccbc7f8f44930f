package com.mivalio.alvilix.driver.logic;

import android.content.Context;

import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;

/**
 * The older version's state of the app as its managers read it. The legacy App's start
 * initializes it with the application; until then it answers as not initialized.
 */
public final class AppState {

    private static Context sContext;

    private AppState() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    /** Whether a driver is signed in (the driver that the sign-in stored). */
    public static boolean isLoggedIn() {
        return DriverManager.getInstance().getDriver() != null;
    }

    /** Whether the phone's active network is connected. */
    public static boolean isNetworkConnected() {
        return sContext != null && CommonUtils.isNetworkConnected(sContext);
    }
}
