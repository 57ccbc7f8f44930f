package com.mivalio.alvilix.driver.bridge.manager.phone;

import android.telephony.PhoneStateListener;

import java.util.ArrayList;

/**
 * The telephony listener of {@link PhoneManager}: hands each call state change on to the
 * manager's listeners.
 */
class PhoneStateMonitor extends PhoneStateListener {

    private final PhoneManager phoneManager;

    PhoneStateMonitor(PhoneManager phoneManager) {
        this.phoneManager = phoneManager;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // A copy, so a listener may remove itself while it is told.
        for (PhoneStateListener2 listener : new ArrayList<>(phoneManager.listeners)) {
            listener.onCallStateChanged(state, phoneNumber);
        }
    }
}
