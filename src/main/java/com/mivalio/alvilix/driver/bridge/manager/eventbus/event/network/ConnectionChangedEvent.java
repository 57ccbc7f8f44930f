package com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network;

/**
 * Posted on the bus when the phone goes on or off the network (or, with the same state, at most
 * every 30 s).
 */
public class ConnectionChangedEvent {

    public boolean isConnected;
}
