/*
 * Event carrying one boolean that reports whether navigation is currently running.
 */
package com.didi.nav.sdk.driver.data.eventbus;

public class NavigatingEvent {
    public boolean navigating;

    public NavigatingEvent(boolean navigating) {
        this.navigating = navigating;
    }

    public boolean getNavigating() {
        return navigating;
    }
}
