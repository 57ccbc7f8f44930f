package com.mivalio.alvilix.driver.ui.login;

import android.content.DialogInterface;

import com.mivalio.alvilix.driver.logic.login.LoginManager;

/** The termination notice closed: the closing or closed account's sign-in is dropped. */
final class TerminationDismissListener implements DialogInterface.OnDismissListener {

    private final LoginActivity page;

    TerminationDismissListener(LoginActivity page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoginManager.getInstance().clearLoginState();
    }
}
