/*
 * Carries one value, whether the window has focus, as an event object.
 */
package com.didichuxing.map.maprouter.sdk.base.eventbus;

/**
 * 窗口焦点的Event
 */
public class MapRouterWindowFocusEvent {

    public boolean focused;

    public MapRouterWindowFocusEvent(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }
}
