/*
 * Event carrying one int touch action, fixed at construction, for subscribers to read.
 */
package com.didi.sdk.keyreport.eventbus;

public class TouchImageEvent {
    private int action;

    public TouchImageEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
