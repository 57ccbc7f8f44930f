package com.didi.hummer.module.notifycenter;

/**
 * Hears every event triggered on the NotifyCenter, with its value.
 */
public interface OnCenterEventListener {
    void a(String event, Object value);
}
