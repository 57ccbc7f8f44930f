package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

/** Push: a warning that the driver will be taken off line; content is the warning. */
public class PushOffWorkAlertEvent {

    public String content;
}
