package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.telephony.TelephonyManager;

import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneStateListener2;

/**
 * Holds the speech while a call rings or is taken, and goes on with it once the phone is idle.
 */
class TTSPhoneListener implements PhoneStateListener2 {

    private final TTSManager manager;

    TTSPhoneListener(TTSManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            manager.resume();
        } else {
            manager.pause();
        }
    }
}
