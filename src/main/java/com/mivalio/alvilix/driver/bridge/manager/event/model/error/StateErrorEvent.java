package com.mivalio.alvilix.driver.bridge.manager.event.model.error;

/**
 * Posted when the server's work state and the page shown disagree: the home page shows the page
 * of the state again.
 */
public class StateErrorEvent {
}
