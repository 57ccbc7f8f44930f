package com.didi.commoninterfacelib;

/**
 * Told when the user's emergency contacts or their auto-share setting change, so that what shows
 * them can refresh. Implementations are found through the service loader.
 */
public interface IEmergencyContactChangeListener {

    /** The contacts changed; info is what changed, or null when the caller doesn't say. */
    void onEmcChange(Object info);

    void onAutoShareChange(boolean enable);
}
