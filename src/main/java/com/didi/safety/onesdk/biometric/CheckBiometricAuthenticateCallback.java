/*
 * Callback that receives the outcome of a biometric authentication check.
 */
package com.didi.safety.onesdk.biometric;

public interface CheckBiometricAuthenticateCallback {
    void onResult(CheckBiometricAuthenticateResult result);
}
