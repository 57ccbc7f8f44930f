package com.mivalio.alvilix.driver.bridge.manager.event.model.driver;

/** The driver went on or off line; type 0 is going on line by the driver's own switch. */
public class WorkStateEvent {

    public boolean isOnline;
    public int type;

    public WorkStateEvent(boolean isOnline, int type) {
        this.isOnline = isOnline;
        this.type = type;
    }
}
