/*
 * Callback interface receiving a single integer result through onInitResult.
 */
package com.didi.security.device;

public interface PhoneTokenInitListener {
    void onInitResult(int result);
}
