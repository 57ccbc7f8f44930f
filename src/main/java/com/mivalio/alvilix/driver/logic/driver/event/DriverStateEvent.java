package com.mivalio.alvilix.driver.logic.driver.event;

/**
 * The signed-in driver's work state changed (on or off line, an order's step): the new state and
 * its sub-state (1 with state 7 or 8 is an order that ended).
 */
public class DriverStateEvent {

    public int state;
    public int subState;

    public DriverStateEvent() {
    }

    public DriverStateEvent(int state, int subState) {
        this.state = state;
        this.subState = subState;
    }
}
