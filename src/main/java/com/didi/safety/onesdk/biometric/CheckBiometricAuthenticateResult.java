package com.didi.safety.onesdk.biometric;

/**
 * Answer of a biometric availability check, handed to CheckBiometricAuthenticateCallback.
 */
public class CheckBiometricAuthenticateResult {
}
