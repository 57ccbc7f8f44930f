/*
 * Shared biometric constants: a string key, a secret alias, and status codes 0, 1, 2.
 */
package com.didi.safety.onesdk.biometric;

public class BiometricConstant {
    public static final String biometricInfoKey = "biometric_info";
    public static final String secretAlias = "didi_security_biometric_secret";
    public static final int statusOk = 0;
    public static final int statusFailed = 1;
    public static final int statusCancelled = 2;
}
