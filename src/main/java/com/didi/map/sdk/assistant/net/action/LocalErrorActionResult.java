package com.didi.map.sdk.assistant.net.action;

/**
 * An action made on the device, not by the server, when the assistant itself fails: the error
 * code (2001 is no network) goes with the exception action and its skip text.
 */
public class LocalErrorActionResult extends ActionResult {
    public int errorCode;

    @Override
    public String toString() {
        return "LocalErrorActionResult{errorCode=" + errorCode + ", " + super.toString() + '}';
    }
}
