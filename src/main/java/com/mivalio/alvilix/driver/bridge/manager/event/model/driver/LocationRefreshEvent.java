package com.mivalio.alvilix.driver.bridge.manager.event.model.driver;

/** Asks the service to start or stop the steady location as the driver's state needs it. */
public class LocationRefreshEvent {
}
