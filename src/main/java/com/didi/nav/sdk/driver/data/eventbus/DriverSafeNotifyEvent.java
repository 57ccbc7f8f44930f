/*
 * Event carrying one safety notice message; toString wraps it as SafeMsg(...) and prints
 * SafeMsg(null) when the message is null.
 */
package com.didi.nav.sdk.driver.data.eventbus;

import androidx.annotation.NonNull;

public class DriverSafeNotifyEvent {
    public String message;

    public DriverSafeNotifyEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "SafeMsg(" + message + ")";
    }
}
