package com.mivalio.alvilix.driver.bridge.manager.phone;

/**
 * Told by {@link PhoneManager} of each change of the phone's call state (one of
 * TelephonyManager's CALL_STATE_ values).
 */
public interface PhoneStateListener2 {

    void onCallStateChanged(int state, String phoneNumber);
}
