package com.mivalio.alvilix.driver.logic.driver;

import android.os.Handler;
import android.os.Looper;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.mivalio.alvilix.driver.logic.login.LoginManager;

/**
 * The older version's signed-in driver. The driver is the one the app stores
 * ({@link DJDriverManager}); its account state comes with the server's status answer.
 */
public class DriverManager {

    /** Account states of the status answer (values chosen here). */
    static final int ACCOUNT_STATE_TERMINATING = 4;
    static final int ACCOUNT_STATE_TERMINATED = 5;

    private static final DriverManager INSTANCE = new DriverManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            LoginManager.getInstance().requestStatus();
        }
    };

    private DriverManager() {
    }

    public static DriverManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in driver, or null when no driver is stored. */
    public DJDriver getDriver() {
        return DJDriverManager.getInstance().getDriver();
    }

    /** The account is being closed: the driver may not work any more. */
    public boolean isAccountTerminating(int accountState) {
        return accountState == ACCOUNT_STATE_TERMINATING;
    }

    public boolean isAccountTerminated(int accountState) {
        return accountState == ACCOUNT_STATE_TERMINATED;
    }

    /**
     * Asks the server for the driver's state after the delay (ms), when the page shown and the
     * state kept here disagree. A sync already waiting is replaced, so several calls ask once.
     */
    public void syncState(long delayMs) {
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, delayMs);
    }
}
