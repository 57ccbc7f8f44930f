package com.mivalio.alvilix.driver.bridge.manager.eventbus.events.system;

/** The screen went on or off, or the keep-screen-on setting changed: the screen rule applies again. */
public class ScreenStateEvent {
}
