/*
 * Base for the location states, each holding its manager and acting on enter.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

abstract class AbstractLocationState {
    public final LocationSwitchSateManager manager;

    public AbstractLocationState(LocationSwitchSateManager manager) {
        this.manager = manager;
    }

    public abstract void enter();
}
