package com.mivalio.alvilix.driver.ui.login;

import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.login.LoginManager;

/**
 * The splash's first step once its permissions are granted: a signed-in driver's account state is
 * asked for (its answer or error routes the splash); without a driver the splash routes at once.
 */
final class NavigateRunnable implements Runnable {

    private final SplashActivity page;

    NavigateRunnable(SplashActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.isFinishing()) {
            return;
        }
        if (AppState.isLoggedIn()) {
            LoginManager.getInstance().requestStatus();
        } else {
            page.routeByStatus();
        }
    }
}
