package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;

import com.mivalio.alvilix.driver.logic.seccall.SecCallManager.CallOrder;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager.SecCallCallback;

/**
 * Keeps the phone button's secured-call state as the manager tells it for the button's order.
 */
class PhoneSecCallCallback implements SecCallCallback {

    private final PhoneButton button;

    PhoneSecCallCallback(PhoneButton button, CallOrder order, Activity activity) {
        this.button = button;
    }

    @Override
    public void onSecCallStateChanged(boolean enabled) {
        button.secCallEnabled = enabled;
    }
}
