package com.didi.sdk.safety;

/**
 * The host's own page for adding an emergency contact, registered as an SPI provider; without
 * one the safety module opens its emergency contacts.
 */
public interface SafetyAddContactCallback {

    void jumpToAddContact();
}
