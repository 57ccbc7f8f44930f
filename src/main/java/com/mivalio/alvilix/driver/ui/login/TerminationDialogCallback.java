package com.mivalio.alvilix.driver.ui.login;

import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/** "Got it" on the termination notice: the driver stays signed out on the login page. */
final class TerminationDialogCallback implements ConfirmDialogFragment.Callback {

    private final LoginActivity page;

    TerminationDialogCallback(LoginActivity page) {
        this.page = page;
    }

    @Override
    public void onPositive() {
        page.dismissLoading(null);
    }
}
