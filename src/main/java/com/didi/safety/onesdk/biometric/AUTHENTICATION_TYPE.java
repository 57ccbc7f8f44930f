package com.didi.safety.onesdk.biometric;

/**
 * How the user was authenticated; anything but BIOMETRIC is reported as a downgrade.
 */
public enum AUTHENTICATION_TYPE {
    BIOMETRIC
}
