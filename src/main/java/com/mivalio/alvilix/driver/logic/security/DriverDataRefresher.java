package com.mivalio.alvilix.driver.logic.security;

import android.os.SystemClock;

import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.login.LoginManager;

/**
 * Asks the signed-in driver's status again, so the kept driver data is current; at most once in
 * {@link #MIN_INTERVAL_MS} (chosen here), since the status answer itself comes back as the
 * account event that calls for a refresh.
 */
public class DriverDataRefresher {

    static final long MIN_INTERVAL_MS = 5 * 60 * 1000L;

    private static final DriverDataRefresher INSTANCE = new DriverDataRefresher();

    private long lastRefresh = -1;

    public static DriverDataRefresher getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        long now = SystemClock.elapsedRealtime();
        if (AppState.isLoggedIn() && (lastRefresh < 0 || now - lastRefresh >= MIN_INTERVAL_MS)) {
            lastRefresh = now;
            LoginManager.getInstance().requestStatus();
        }
    }
}
