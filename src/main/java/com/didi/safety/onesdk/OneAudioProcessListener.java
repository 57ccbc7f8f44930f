/*
 * Single no-argument onProcess hook that implementers supply; it returns nothing.
 */
package com.didi.safety.onesdk;

public interface OneAudioProcessListener {

    void onProcess();
}
